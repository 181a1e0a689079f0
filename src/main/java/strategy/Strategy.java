package strategy;

/**
 * How a StrategyConfig is applied; DEFAULT is the only one the tree names.
 */
public enum Strategy {
    /**
     * The only constant, so any non-null strategy is DEFAULT.
     */
    DEFAULT
}
