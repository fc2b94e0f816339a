/*
 * Gives consumer builders one shared Jackson mapper and helpers that turn JSON text into a typed
 * object and objects into indented JSON, optionally through a view class. Any exception from
 * Jackson is rethrown wrapped in RuntimeException, so callers never handle checked exceptions.
 */
package com.valrino.qflex.statistics.consumer;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.util.Optional;

public abstract class AbstractRemoteConsumerBuilder {

    protected final ObjectMapper jacksonJsonMapper;

    {
        // The instance initializer runs before any subclass constructor body, so subclasses can
        // already use the mapper there. Unknown JSON properties are ignored on read, and null or
        // empty values are left out on write.
        jacksonJsonMapper = new ObjectMapper();
        jacksonJsonMapper.configure(SerializationFeature.INDENT_OUTPUT, true);
        jacksonJsonMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        jacksonJsonMapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
        jacksonJsonMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    protected AbstractRemoteConsumerBuilder() {
    }

    public <T> T deserialize(String object, Class<T> toClass) {
        try {
            return jacksonJsonMapper.readValue(object, toClass);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String serialize(Object object) {
        return serialize(object, Optional.empty());
    }

    public String serialize(Object object, Optional<Class<?>> view) {
        try {
            return view.isPresent() ?
                    jacksonJsonMapper.writerWithView(view.get()).writeValueAsString(object)
                    : jacksonJsonMapper.writeValueAsString(object);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


}
