package codes;

// What carries one integer code (app.compat.StatusHolder).
public interface CodeCarrier {
}
