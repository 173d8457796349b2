/*
 * Moves a Swing component vertically from a model value. When the message is a term whose first
 * child is a constant, its printed form is parsed as an int and set as y, keeping the current x.
 */
package simulator.interfaces.swing;

import java.awt.Component;

import models.algebra.Constant;
import models.algebra.Expression;
import models.algebra.Term;

import simulator.Event;
import simulator.SystemState;
import simulator.interfaces.INativeReceiver;

public class ComponentYReceiver implements INativeReceiver {
    protected Component component;

    public ComponentYReceiver(Component component) {
        this.component = component;
    }

    @Override
    public void onReceiveFromModel(Event event, SystemState nextSystemState) {
        Expression message = event.getMessage();
        if (message instanceof Term) {
            Expression y = ((Term) message).getChild(0);
            if (y instanceof Constant) {
                int curX = this.component.getLocation().x;
                this.component.setLocation(curX, Integer.parseInt(y.toString()));
            }
        }
    }
}
