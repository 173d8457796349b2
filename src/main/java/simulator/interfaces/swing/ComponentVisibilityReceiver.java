/*
 * Shows or hides a Swing component from a model value: when the message is a term whose first
 * child is a constant, that constant decides visibility.
 */
package simulator.interfaces.swing;

import java.awt.Component;

import models.algebra.Constant;
import models.algebra.Expression;
import models.algebra.Term;
import models.dataConstraintModel.DataConstraintModel;

import simulator.Event;
import simulator.SystemState;
import simulator.interfaces.INativeReceiver;

public class ComponentVisibilityReceiver implements INativeReceiver {
    protected Component component;

    public ComponentVisibilityReceiver(Component component) {
        this.component = component;
    }

    @Override
    public void onReceiveFromModel(Event event, SystemState nextSystemState) {
        Expression message = event.getMessage();
        if (message instanceof Term) {
            Expression visible = ((Term) message).getChild(0);
            if (visible instanceof Constant) {
                // The symbol is compared by reference with the model's true_ symbol. Any other
                // constant, such as false or an int, hides the component.
                if (((Constant) visible).getSymbol() == DataConstraintModel.true_) {
                    this.component.setVisible(true);
                } else {
                    this.component.setVisible(false);
                }
            }
        }
    }
}
