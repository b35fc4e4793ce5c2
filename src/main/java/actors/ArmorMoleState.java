/*
 * An enum with no constants, so it defines no states.
 */
package actors;

public enum ArmorMoleState 
{
	;
}
