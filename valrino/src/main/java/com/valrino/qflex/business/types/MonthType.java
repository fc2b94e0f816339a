package com.valrino.qflex.business.types;

/**
 * @webgen
 */
public class MonthType extends StaticTypeRecord {
}
