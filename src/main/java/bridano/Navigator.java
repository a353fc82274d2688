/*
 * Keeps the last command's type and action; lastCommand gives 0 unless the type matches.
 */
package bridano;

/** The last command fired. */
final class Navigator {
	private static int type;
	private static int action;

	static void record(int commandType, int commandAction) {
		type = commandType;
		action = commandAction;
	}

	static int lastCommand(int commandType) {
		return type == commandType ? action : 0;
	}
}
