/*
 * A scope that keeps the base Scope behaviour unchanged, passing the model and player to its
 * constructor.
 */
package actors.player.scopes;

import actors.player.Player;
import actors.player.Scope;

import game.Model;

public class DefaultScope extends Scope {

    Model model;
    Player player;

    public DefaultScope (Model model, Player player) {
        super(model, player);
    }
}
