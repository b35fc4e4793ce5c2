/*
 * Weapon kinds, each pairing two atlas region names with the countdown in seconds before the
 * weapon's warning marker fires.
 */
package actors;

public enum  _WeaponData {
    AK47("ak47_side1","ak47_front1",3f),
    MP5("mp5_side1","mp5_front1",3f),
    SWORD("sword_side1","sword_front1",3f);

    public String side;
    public String front;
    public float shootTime;

    _WeaponData(String side, String front,float shootTime) {
        this.side = side;
        this.front = front;
        this.shootTime = shootTime;
    }
}
