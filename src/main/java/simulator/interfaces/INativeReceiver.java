/*
 * Receives each model event sent to outside code, with the next state.
 */
package simulator.interfaces;

import simulator.Event;
import simulator.SystemState;

public interface INativeReceiver {
	void onReceiveFromModel(Event event, SystemState nextSystemState);
}
