package tests;

import models.algebra.Variable;
import models.dataConstraintModel.Channel;
import models.dataConstraintModel.ChannelMember;
import models.dataConstraintModel.DataConstraintModel;
import models.dataConstraintModel.ResourcePath;
import models.dataConstraintModel.Selector;

import static org.junit.Assert.*;
import org.junit.Test;

// test for models/dataConstraintModel/DataConstraintModel.java
public class DataConstraintModelTest {

	@Test
	public void test() {
		
		// create empty data constraint model
		DataConstraintModel model = new DataConstraintModel();

		// create resource paths
		ResourcePath customers = new ResourcePath("customers");
		// The uid variable becomes this path's first path parameter, which the selector checks
		// below compare against.
		ResourcePath customer = new ResourcePath(customers, new Variable("uid"));
		ResourcePath customer_off = new ResourcePath(customer, "off");
		ResourcePath customer_add = new ResourcePath(customer, "add");
		ResourcePath companies = new ResourcePath("companies");
		ResourcePath company = new ResourcePath(companies, new Variable("cid"));
		ResourcePath company_add = new ResourcePath(company, "add");
		model.addResourcePath(customer_off);
		model.addResourcePath(customer_add);
		model.addResourcePath(company_add);
		
		// create channels
		Channel cio_setCustomerOff = new Channel("CIO_SetCustomerOff", new Variable("uid"));
		ChannelMember customer_off_1 = new ChannelMember(customer_off);
		cio_setCustomerOff.addChannelMember(customer_off_1);
		// The channel's only selector is the same uid variable as customer_off's first path
		// parameter.
		assertEquals(customer_off.getPathParams().get(0), cio_setCustomerOff.getSelectors().iterator().next().getExpression());

		Channel cio_setCompanyAdd = new Channel("CIO_SetCompanyAdd", new Variable("cid"));
		ChannelMember company_add_1 = new ChannelMember(company_add);
		cio_setCompanyAdd.addChannelMember(company_add_1);
		assertEquals(company_add.getPathParams().get(0), cio_setCompanyAdd.getSelectors().iterator().next().getExpression());

		// merge channel members in the channel c
		Channel c = new Channel("c", new Variable("uid"));
		// 1st channel member
		ChannelMember customer_off_2 = new ChannelMember(customer_off);
		// 2nd channel member
		ChannelMember company_add_2 = new ChannelMember(company_add);
		// 3rd channel member
		ChannelMember customer_add_2 = new ChannelMember(customer_add);		
		
		// add these channel members into the channel
		c.addChannelMember(customer_off_2);
		// company_add is parameterized by cid, not by c's uid selector.
		c.addChannelMember(company_add_2);
		c.addChannelMember(customer_add_2);
		// The first selector of c is still uid, matching both customer paths' first parameter.
		assertEquals(customer_off.getPathParams().get(0), c.getSelectors().iterator().next().getExpression());
		assertEquals(customer_add.getPathParams().get(0), c.getSelectors().iterator().next().getExpression());
		// company_add keeps cid as its parameter after being added to a channel selected by uid.
		assertEquals(company_add.getPathParams().get(0), new Variable("cid"));
		
		// add channel to the model
		model.addInputChannel(cio_setCustomerOff);
		model.addInputChannel(cio_setCompanyAdd);
		// c is registered as an ordinary channel and the other two as input channels, so the last two
		// checks count them separately.
		model.addChannel(c);
		
		// check the model
		assertEquals(3, model.getResourcePaths().size());
		// 7 = customers, customers/{uid}, off, add, companies, companies/{cid}, add: one per path
		// built above, not one per registered path.
		assertEquals(7, model.getResourceHierarchies().size());
		assertEquals(2, model.getInputChannels().size());
		assertEquals(1, model.getChannels().size());
	}

}
