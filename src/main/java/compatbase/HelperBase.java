package compatbase;

// The base that app.compat.CompatHelper extends; it adds no members of its own.
public class HelperBase {
}
