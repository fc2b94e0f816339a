/*
 * Turns every GraylogCompressionMethodEnum constant, in declaration order, into a LabelValueBean
 * whose label and value are both the constant's name, for use as select options.
 */
package com.valrino.qflex.actions.statistics.consumers.util;

import com.valrino.qflex.statistics.consumer.graylog.GraylogCompressionMethodEnum;

import java.util.Arrays;
import java.util.List;

import org.apache.struts.util.LabelValueBean;

public class CompressionMethodEnumModelGenerator {

  public List<LabelValueBean> generate() {
    return Arrays.stream(GraylogCompressionMethodEnum.values())
               .map(type -> new LabelValueBean(type.name(), type.name()))
               .toList();
  }
}
