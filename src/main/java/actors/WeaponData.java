/*
 * Pairs each weapon with the atlas region names of its side and front images, which Weapon looks
 * up by name.
 */
package actors;

public enum WeaponData {


    AK47("ak47_side1", "ak47_front1"),
    AK47_RED("ak47_red_side1", "ak47_red_front1"),
    MP5("mp5_side1", "mp5_front1"),
    UZI("uzi_side1", "uzi_front1"),
    MP5_SOLDIER("mp5_soldier_side1", "mp5_soldier_front1"),
    SWORD("sword_side1", "sword_front1"),
    /**
     * MOLE_GUN shows the same front image in both views.
     */
    MOLE_GUN("mole_gun_front1", "mole_gun_front1");

    public String side, front;

    WeaponData(String side, String front) {
        this.side = side;
        this.front = front;
    }
}
