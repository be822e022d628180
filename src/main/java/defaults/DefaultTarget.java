package defaults;

/** The target of a handler whose kind builds no other. */
public class DefaultTarget {
}
