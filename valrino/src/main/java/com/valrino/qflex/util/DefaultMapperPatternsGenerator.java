/*
 * Builds a map from each forwarded statistics type id to that type's default pattern, passed
 * through the caller's message function. Collectors.toMap throws IllegalStateException if two
 * types share an id.
 */
package com.valrino.qflex.util;

import com.valrino.qflex.statistics.consumer.ForwardedStatisticsTypeEnum;

import java.util.Arrays;
import java.util.Map;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

public class DefaultMapperPatternsGenerator {
  public Map<String, String> generate(UnaryOperator<String> messageSupplier) {
    return Arrays.stream(ForwardedStatisticsTypeEnum.values())
      .collect(Collectors.toMap(ForwardedStatisticsTypeEnum::getId, e -> messageSupplier.apply(e.getDefaultPattern())));
  }
}
