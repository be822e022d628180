package menu;

/** Told of position changes; MultiRoleHandler takes none of them. */
public interface PositionListener {
}
