/*
 * Receives the integer action of a command or item that a form fired.
 */
package bridano;

interface Listener {
	void handleCommand(int action);
}
