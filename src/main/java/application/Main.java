/*
 * Parses the model file named on the command line, infers its types, then creates and initializes
 * a Simulator. It opens either the Swing window or an HTML server on the given port.
 */
package application;

import java.io.BufferedReader;
import java.io.FileReader;

import javax.swing.SwingUtilities;

import algorithms.TypeInference;
import application.simulator.actions.ShowUISimulatorAction;
import models.dataFlowModel.DataTransferModel;
import parser.Parser;
import simulator.Simulator;
import simulator.interfaces.html.HtmlServer;
import simulator.interfaces.rest.RestPresenter;

// Starts a model: `MODEL` opens the Swing window, `--web PORT MODEL` serves the HTML front end.
public class Main {

	public static void main(String[] args) throws Exception {
		// With --web the model file is args[2] and the port args[1]; otherwise the model file is
		// args[0].
		boolean web = args[0].equals("--web");
		DataTransferModel model = new Parser(new BufferedReader(new FileReader(args[web ? 2 : 0]))).doParse();
		// Types are inferred before the Simulator is built from the model.
		TypeInference.infer(model);
		Simulator simulator = new Simulator(model);
		simulator.init();
		// getChannel searches only the non-input channels.
		if (model.getChannel("changeState") != null) new RestPresenter(simulator);
		if (web) {
			new HtmlServer(simulator, Integer.parseInt(args[1])).start();
		} else {
			// The window is created on the Swing event thread.
			SwingUtilities.invokeLater(() -> new ShowUISimulatorAction(simulator).actionPerformed(null));
		}
	}
}
