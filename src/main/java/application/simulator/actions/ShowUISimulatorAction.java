/*
 * Swing action, labelled "Show UI Simulator", that builds a new UISimulatorWindow over the
 * simulator given at construction each time it is triggered.
 */
package application.simulator.actions;

import application.simulator.UISimulatorWindow;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import simulator.Simulator;

public class ShowUISimulatorAction extends AbstractAction {

	
	private Simulator simulator;
	
	public ShowUISimulatorAction(Simulator simulator) {
		super("Show UI Simulator");
		this.simulator = simulator;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		new UISimulatorWindow(simulator);			
	}

}
