/*
 * Watches the model's changeState channel and, when a REST client's state becomes 1, fires that
 * client's configured HTTP request; the answer is written back through the setResponse input
 * channel. The constructor looks up both channels by name but registers itself as a native
 * receiver of changeState only. setResponse serves only as the target of each ResponseSender
 * created here. On each event, url and method are read from the current state under
 * restClients.<n>, and the response resource is found beside the changed state resource in the
 * next state. One asynchronous request is then started with an empty header and body.
 */
package simulator.interfaces.rest;

import models.algebra.Expression;
import models.algebra.Term;
import models.dataConstraintModel.JsonTerm;
import models.dataConstraintModel.MapTerm;
import models.dataConstraintModel.ResourcePath;
import models.dataFlowModel.DataTransferChannel;

import simulator.Event;
import simulator.Resource;
import simulator.ResourceIdentifier;
import simulator.Simulator;
import simulator.SystemState;
import simulator.interfaces.INativeReceiver;

public class RestPresenter implements INativeReceiver {
    public final String changeStateChannelName = "changeState";
    public final String setResponseChannelName = "setResponse";
    protected Simulator simulator;
    protected DataTransferChannel changeStateChannel;
    protected DataTransferChannel setResponseChannel;

    public RestPresenter(Simulator simulator) {
        this.simulator = simulator;

        this.changeStateChannel = (DataTransferChannel) this.simulator.getModel().getChannel(changeStateChannelName);
        this.setResponseChannel = (DataTransferChannel) this.simulator.getModel().getInputChannel(setResponseChannelName);

        this.simulator.addNativeReceiver(this, this.changeStateChannel);
    }

    @Override
    public void onReceiveFromModel(Event event, SystemState nextSystemState) {
        Expression message = event.getMessage();
        ResourcePath path = event.getInputResourcePath();
        ResourceIdentifier ri = event.getInputResourceIdentifier(path);
        System.out.println(path);
        System.out.println(ri);
        // The first path parameter of the input resource is the client key. For example, parameter
        // 2 makes the url come from "restClients.2.url".
        String clientNumber = ri.getPathParams().get(0).toString();
        if (message instanceof Term) {
            if (((Term) message).getChildren().size() >= 1) {
                Expression state = ((Term) message).getChild(0);
                System.out.println(state);
                // Only a new state whose printed form is exactly "1" triggers a request; any other
                // value, or a message with no children, is ignored.
                if (state.toString().equals("1")) {
                    // Double quotes are stripped so URI.create gets the bare URL and ResponseSender
                    // the bare method name.
                    String url = simulator.getCurState().getResource("restClients." + clientNumber + ".url").getState().getValue().toString().replace("\"","");
                    String method = simulator.getCurState().getResource("restClients." + clientNumber + ".method").getState().getValue().toString().replace("\"","");
                    MapTerm header = new MapTerm();
                    JsonTerm body = new JsonTerm();
                    // The response resource is looked up in nextSystemState as a sibling of the
                    // state resource, under the same parent.
                    Resource stateRes = nextSystemState.getResource(event.getInputResource().getResourceIdentifier());
                    Resource responseRes = stateRes.getParent().getChildrenMap().get("response");
                    System.out.println(responseRes.getResourceIdentifier());
                    // The sender writes to the first output resource path of setResponse.
                    ResourcePath resPath = setResponseChannel.getOutputResources().iterator().next();
                    ResponseSender sender = new ResponseSender(simulator, setResponseChannel, resPath, responseRes, url, method, header, body);
                    sender.sendRequest();
                }
            }
        }
    }
}
