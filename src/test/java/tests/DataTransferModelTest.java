/*
 * Rebuilds the customer and company paths, this time on data transfer channels whose members carry
 * input or output roles, and then checks both the model's counts and the data flow graph built
 * from it. The two single-member channels are registered as input channels and c as an ordinary
 * channel. The graph counts follow from the seven path objects and the members' roles, and every
 * edge is printed for inspection.
 */
package tests;

import models.Edge;
import models.algebra.Variable;
import models.dataConstraintModel.ChannelMember;
import models.dataConstraintModel.ResourcePath;
import models.dataConstraintModel.Selector;
import models.dataFlowModel.DataFlowGraph;
import models.dataFlowModel.DataTransferChannel;
import models.dataFlowModel.DataTransferModel;

import static org.junit.Assert.*;
import org.junit.Test;

// test for models/dataFlowModel/DataTransferModel.java
public class DataTransferModelTest {

	@Test
	public void test() {
		
		// create empty data transfer model
		DataTransferModel model = new DataTransferModel();

		// create resource paths
		ResourcePath customers = new ResourcePath("customers");
		// A child built from a Variable adds a path parameter, uid here, which later serves as the
		// selector compared against.
		ResourcePath customer = new ResourcePath(customers, new Variable("uid"));
		ResourcePath customer_off = new ResourcePath(customer, "off");
		ResourcePath customer_add = new ResourcePath(customer, "add");
		ResourcePath companies = new ResourcePath("companies");
		ResourcePath company = new ResourcePath(companies, new Variable("cid"));
		ResourcePath company_add = new ResourcePath(company, "add");
		// Only the three leaf paths are registered; their ancestors still count as hierarchies
		// later.
		model.addResourcePath(customer_off);
		model.addResourcePath(customer_add);
		model.addResourcePath(company_add);
		
		// create channels
		DataTransferChannel cio_setCustomerOff = new DataTransferChannel("CIO_SetCustomerOff", new Variable("uid"));
		ChannelMember customer_off_1 = new ChannelMember(customer_off);
		cio_setCustomerOff.addChannelMemberAsOutput(customer_off_1);
		// The channel's first selector expression equals the path's first parameter, uid.
		assertEquals(customer_off.getPathParams().get(0), cio_setCustomerOff.getSelectors().iterator().next().getExpression());

		DataTransferChannel cio_setCompanyAdd = new DataTransferChannel("CIO_SetCompanyAdd", new Variable("cid"));
		ChannelMember company_add_1 = new ChannelMember(company_add);
		cio_setCompanyAdd.addChannelMemberAsOutput(company_add_1);
		assertEquals(company_add.getPathParams().get(0), cio_setCompanyAdd.getSelectors().iterator().next().getExpression());

		// merge channel members in the channel c
		DataTransferChannel c = new DataTransferChannel("c", new Variable("uid"));
		// 1st channel member
		ChannelMember customer_off_2 = new ChannelMember(customer_off);
		// 2nd channel member
		ChannelMember company_add_2 = new ChannelMember(company_add);
		// 3rd channel member
		ChannelMember customer_add_2 = new ChannelMember(customer_add);		
		
		// add these channel members into the channel
		c.addChannelMemberAsInput(customer_off_2);
		c.addChannelMemberAsInput(company_add_2);
		c.addChannelMemberAsOutput(customer_add_2);
		// customer_off and customer_add both inherit uid from customer, so both match c's single
		// uid selector.
		assertEquals(customer_off.getPathParams().get(0), c.getSelectors().iterator().next().getExpression());
		assertEquals(customer_add.getPathParams().get(0), c.getSelectors().iterator().next().getExpression());
		// Relies on Variable comparing by value, since a fresh cid variable is used.
		assertEquals(company_add.getPathParams().get(0), new Variable("cid"));
		
		// add channel to the model
		model.addInputChannel(cio_setCustomerOff);
		model.addInputChannel(cio_setCompanyAdd);
		model.addChannel(c);
		
		// check the model
		assertEquals(3, model.getResourcePaths().size());
		// Seven hierarchies: customers, customer, off and add under customer, companies, company,
		// and add under company.
		assertEquals(7, model.getResourceHierarchies().size());
		assertEquals(2, model.getInputChannels().size());
		assertEquals(1, model.getChannels().size());
		
		// create resource dependency graph
		DataFlowGraph resourceDependencyGraph = model.getDataFlowGraph();
		
		// check the graph
		assertEquals(7, resourceDependencyGraph.getResourceNodes().size());
		// Three channel nodes: the two input channels plus c.
		assertEquals(3, resourceDependencyGraph.getChannelNodes().size());
		// Five edges match one per member: one each from the two input channels and three from c.
		assertEquals(5, resourceDependencyGraph.getEdges().size());
		for(Edge e: resourceDependencyGraph.getEdges()) {
			System.out.println(e.getSource() + "-(" + e + ")->" + e.getDestination());
		}
	}

}
