/*
 * A Mole with no changes, built from the same arguments.
 */
package actors;

import com.badlogic.gdx.math.Vector2;

import game.Model;

public class ArmorMole extends Mole
{

	public ArmorMole(Model model, Vector2 pos, float delay)
	{
		super(model, pos, delay);
	}
}
