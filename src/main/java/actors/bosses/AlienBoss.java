package actors.bosses;

/**
 * Declares no fields or methods, so instances carry only Object behaviour.
 */
public class AlienBoss {
}
