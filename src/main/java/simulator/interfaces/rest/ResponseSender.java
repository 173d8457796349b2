/*
 * Builds one HTTP request at construction from a URL, a method name and a header map, then sends
 * it asynchronously when sendRequest is called and turns the reply body into a model message. The
 * reply arrives on an HttpClient thread. sendResponse wraps the body as a string constant in a
 * clone of the channel's first output message and passes it to sendToModel, inherited from
 * NativeSender. If the request fails, the error is printed and no message reaches the model. The
 * request is only set in the constructor, so construction must finish before sendRequest.
 */
package simulator.interfaces.rest;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.concurrent.CompletableFuture;

import models.algebra.Constant;
import models.algebra.Term;
import models.dataConstraintModel.DataConstraintModel;
import models.dataConstraintModel.JsonTerm;
import models.dataConstraintModel.MapTerm;
import models.dataConstraintModel.ResourcePath;
import models.dataFlowModel.DataTransferChannel;

import simulator.Resource;
import simulator.Simulator;
import simulator.interfaces.NativeSender;

public class ResponseSender extends NativeSender {
    private HttpClient client;
    private HttpRequest request;

    public ResponseSender(Simulator simulator, DataTransferChannel channel, ResourcePath resourcePath, Resource resource, String url, String method, MapTerm header, JsonTerm body) {

        super(simulator, channel, resourcePath, resource);

        client = HttpClient.newHttpClient();
        HttpRequest.Builder requestBuilder = HttpRequest.newBuilder()
                .uri(URI.create(url));

        // Each header map entry becomes one request header, with the term's toString form as its
        // value; an empty map adds no headers.
        for (String key: header.keySet())
            requestBuilder.header(key, header.get(key).toString());

        // Only "GET" and "POST" are matched, and case matters: any other name, such as "PUT" or
        // "get", falls to the default and builds a GET. The body is used only for POST, as its
        // toString form.
        switch (method) {
            case "GET":
                request = requestBuilder.GET().build();
                break;
            case "POST":
                request = requestBuilder
                        .POST(HttpRequest.BodyPublishers.ofString(body.toString()))
                        .build();
                break;
            default:
                request = requestBuilder.GET().build();
        }
    }

    public void sendRequest() {
        // sendAsync returns at once. The handler reads the whole body as a String, and thenAccept
        // calls sendResponse with it when the response completes, whatever its status code.
        CompletableFuture<HttpResponse<String>> responseFuture = client.sendAsync(request, HttpResponse.BodyHandlers.ofString());
        responseFuture.thenAccept(
                response -> sendResponse(response.body())
        ).exceptionally(
                e -> {
                    // This catches failures from sending or from sendResponse. The trace is
                    // printed and the future completes with null, so no message is sent.
                    e.printStackTrace();
                    return null;
                }
        );
    }

    private void sendResponse(String response) {
        Constant res = new Constant(response, DataConstraintModel.typeString);
        // The first output member's message is the template. Child 0 is replaced by the response
        // body as a string constant.
        // The template is cloned so the channel's own message expression is never modified.
        Term message = (Term) channel.getOutputChannelMembers().iterator().next().getStateTransition().getMessageExpression().clone();
        message.setChild(0, res);
        sendToModel(message);
    }
}
