/*
 * Builds select options from every LogstashAppenderTypeEnum constant in declaration order. The
 * constant's name becomes the label and its value() the submitted value. The list comes from
 * Stream.toList and so is unmodifiable.
 */
package com.valrino.qflex.actions.statistics.consumers.util;

import com.valrino.qflex.statistics.consumer.logstash.LogstashAppenderTypeEnum;

import java.util.Arrays;
import java.util.List;

import org.apache.struts.util.LabelValueBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogstashAppenderTypeEnumModelGenerator  {

  private static final Logger log = LoggerFactory.getLogger("Qflex.RemoteStatLogger");

  public List<LabelValueBean> generate() {
    return Arrays.stream(LogstashAppenderTypeEnum.values())
               .map(type -> new LabelValueBean(type.name(), type.value()))
               .toList();
  }
}
