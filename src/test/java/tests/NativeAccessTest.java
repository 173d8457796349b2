/*
 * Builds a model by hand with one resource, sampleText, a native input channel that writes it and
 * a native output channel that reads it, parsing each state-transition term from text. After type
 * inference it starts a simulator, attaches a sender to the input channel and a printing receiver
 * to the output channel, and sends one input message. No value is asserted; the test fails only if
 * one of the four caught parse exceptions is thrown, while any other exception escapes and fails
 * it as well.
 */
package tests;

import algorithms.TypeInference;

import models.algebra.Expression;
import models.dataConstraintModel.ChannelMember;
import models.dataConstraintModel.ResourcePath;
import models.dataFlowModel.DataTransferChannel;
import models.dataFlowModel.DataTransferModel;

import static org.junit.Assert.fail;

import org.junit.Test;

import parser.Parser;
import parser.exceptions.ExpectedColon;
import parser.exceptions.ExpectedDoubleQuotation;
import parser.exceptions.ExpectedRightBracket;
import parser.exceptions.WrongJsonExpression;

import simulator.Event;
import simulator.Resource;
import simulator.Simulator;
import simulator.SystemState;
import simulator.interfaces.INativeReceiver;
import simulator.interfaces.NativeSender;

public class NativeAccessTest {

	public NativeAccessTest() {
	}

	@Test
	public void test() {

		try {
			
			// One token stream feeds every parseTerm call, so each line is added just before the
			// term that reads it.
			Parser.TokenStream stream = new Parser.TokenStream();
			Parser parser1 = new Parser(stream);
			
			// OUT - ChannelMember
			DataTransferModel model = new DataTransferModel();

			// create resource path
			ResourcePath sampleText = new ResourcePath("sampleText");
			// A single root path with no parameters, so the channels below are created without
			// selectors.
			model.addResourcePath(sampleText);
			
			// create channel
			DataTransferChannel nativeInputEventChannel = new DataTransferChannel("NativeInput");
			// Marked native so the channel is driven from outside the model.
			nativeInputEventChannel.setNative(true);
			ChannelMember textIn = new ChannelMember(sampleText);
			// The current state is the variable curText annotated with the type Str.
			stream.addLine("curText:Str");
			Expression curStateIn = parser1.parseTerm(stream, model);
			stream.addLine("input(nextText)");
			Expression messageIn = parser1.parseTerm(stream, model);
			stream.addLine("nextText");
			// The next state is nextText, the value carried by the input message.
			Expression nextStateIn = parser1.parseTerm(stream, model);
			textIn.getStateTransition().setCurStateExpression(curStateIn);
			textIn.getStateTransition().setMessageExpression(messageIn);
			textIn.getStateTransition().setNextStateExpression(nextStateIn);
			// Added as an output member, so this channel writes sampleText; it is then registered
			// as an input channel.
			nativeInputEventChannel.addChannelMemberAsOutput(textIn);
			model.addInputChannel(nativeInputEventChannel);

			// IN - ChannelMember
			DataTransferChannel nativeOutputEventChannel = new DataTransferChannel("NativeOutput");
			nativeOutputEventChannel.setNative(true);
			ChannelMember textOut = new ChannelMember(sampleText);
			stream.addLine("curText:Str");
			Expression curStateOut = parser1.parseTerm(stream, model);
			stream.addLine("output(nextText)");
			Expression messageOut = parser1.parseTerm(stream, model);
			stream.addLine("nextText");
			Expression nextStateOut = parser1.parseTerm(stream, model);
			textOut.getStateTransition().setCurStateExpression(curStateOut);
			textOut.getStateTransition().setMessageExpression(messageOut);
			textOut.getStateTransition().setNextStateExpression(nextStateOut);
			// Added as an input member, so this channel reads sampleText; it is registered as an
			// ordinary channel.
			nativeOutputEventChannel.addChannelMemberAsInput(textOut);
			model.addChannel(nativeOutputEventChannel);
			
			// Inference
			TypeInference.infer(model);
			
			// create simulator
			Simulator simulator = new Simulator(model);
			// The resource is looked up by its path name in the state returned by init.
			SystemState initialState = simulator.init();
			
			// get sampleText resource
			Resource ioResource = initialState.getResource("sampleText");
			
			// create sender (native input)
			NativeSender textSender = new NativeSender(simulator, nativeInputEventChannel, sampleText, ioResource) {
			};

			// create receiver (native output)
			INativeReceiver textReceiver = new INativeReceiver() {
				@Override
				public void onReceiveFromModel(Event event, SystemState nextSystemState) {
					// Prints the message of each event delivered on the output channel.
					Expression message = event.getMessage();
					System.out.println(message);
				}
			};
			// The receiver is tied to the output channel only.
			simulator.addNativeReceiver(textReceiver, nativeOutputEventChannel);

			// create simple text
			stream.addLine("input(\"HelloWorld\")");
			// A string literal is passed in place of the nextText variable used in the transition.
			Expression sendMessage = parser1.parseTerm(stream, model);
			textSender.sendToModel(sendMessage);
			
		} catch (ExpectedRightBracket | WrongJsonExpression | ExpectedColon | ExpectedDoubleQuotation e) {
			// These four parse exceptions fail the test like any other.
			e.printStackTrace();
			fail(e.toString());
		}
	}

}
