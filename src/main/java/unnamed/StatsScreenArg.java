/*
 * Empty class whose type marks StatsScreen's second, ignored constructor parameter.
 */
package unnamed;

public final class StatsScreenArg {
}
