package strategy;

/**
 * A strategy with the value it is applied with.
 */
public final class StrategyConfig {
    public final int value;
    public final Strategy strategy;

    /**
     * Neither argument is checked, so strategy may be stored as null.
     */
    public StrategyConfig(int value, Strategy strategy) {
        this.value = value;
        this.strategy = strategy;
    }
}
