package com.valrino.qflex.business.types;

/**
 * @webgen
 */
public class DayOfWeekType extends StaticTypeRecord {
}
