/*
 * Builds and caches the list of cipher specs for every cipher suite that the JVM's default
 * SSLServerSocketFactory supports. On the first call it reads the YAML mapping configuration from
 * configurationPath through Spring's resource resolver and Jackson. It then maps each supported
 * suite through that configuration and sorts the result. setConfigurationPath must be called
 * before the first getSystemCipherSuits call. As an ObjectFactory it hands out itself.
 */
package com.valrino.qflex.service.ssl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import javax.net.ssl.SSLServerSocketFactory;

import org.valrino.api.mq.ibm.enums.WebsphereSSLCipherSpec;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;

public class CipherSuitService implements ObjectFactory {
    protected ObjectMapper mapper;
    protected String configurationPath;
    protected CipherSuitMappingConfiguration configuration;
    protected List<WebsphereSSLCipherSpec> ciphers;
    /**
     * Orders specs by their getCipherSuite string in natural, case-sensitive String order.
     */
    protected Comparator<WebsphereSSLCipherSpec> cipherComparator = (c1, c2) -> c1.getCipherSuite().compareTo(c2.getCipherSuite());
    
    @Override
    public Object getObject() throws BeansException {
        // Returns this same instance, so every consumer shares its cached configuration and cipher
        // list.
        return this;
    }
    
    public List<WebsphereSSLCipherSpec> getSystemCipherSuits() {
        // The mapper is created only here, so mapConfiguration depends on this branch having run
        // first.
        if (null == configuration) {
            mapper = new ObjectMapper(new YAMLFactory()).findAndRegisterModules();
            // Resources resolve against this class's class loader, so a "classpath:" path looks in
            // the same place as this class.
            ResourcePatternResolver resolver = new PathMatchingResourcePatternResolver(getClass().getClassLoader());
            Resource resource = resolver.getResource(configurationPath);
            configuration = mapConfiguration(resource);
        }
        
        // The list is computed once, so later changes to the configuration object are not
        // reflected in it.
        if (null == ciphers) {
            SSLServerSocketFactory sslServerSocketFactory=(SSLServerSocketFactory)SSLServerSocketFactory.getDefault();
            String[] supportedCipherSuites = sslServerSocketFactory.getSupportedCipherSuites();
             // distinct drops repeated suite names before mapping, and Stream.toList returns an
             // unmodifiable list.
             ciphers = Stream.of(supportedCipherSuites).distinct().map(configuration::map).sorted(cipherComparator).toList();
        }
        return ciphers;
    }

    private CipherSuitMappingConfiguration mapConfiguration(Resource res) {
        try {
           return mapper.readValue(res.getInputStream(), CipherSuitMappingConfiguration.class);
        } catch (IOException e) {
// A read failure, such as a missing resource, surfaces as an unchecked exception from the first
// call and leaves configuration null, so the next call tries loading again.
throw new RuntimeException(e);
        }
    }

    public void setConfigurationPath(String configurationPath) {
        this.configurationPath = configurationPath;
    }
}
