/*
 * Emits the Jersey (JAX-RS) parts of generated Java REST services: annotations on resource
 * classes, methods and parameters, imports, a Client field, and code strings that build form
 * entities, call other resources over HTTP and parse JSON. Statement text is assembled through the
 * JavaSpecific helper held in langSpec. The parameter construction statement must be emitted
 * before a call statement, because the call uses the entity variable it declares.
 */
package generators;

import algorithms.TypeInference;

import code.ast.Annotation;
import code.ast.CompilationUnit;
import code.ast.FieldDeclaration;
import code.ast.ImportDeclaration;
import code.ast.MethodDeclaration;
import code.ast.TypeDeclaration;
import code.ast.VariableDeclaration;

import java.util.List;
import java.util.Map.Entry;

import models.algebra.Type;
import models.dataConstraintModel.DataConstraintModel;

public class JerseySpecific extends RestApiSpecific {
	
	/**
	 * Type of the generated HTTP client field, and the type hasHttpClientFieldDeclaration looks
	 * for.
	 */
	public static final Type typeClient = new Type("Client", "Client");

	public JerseySpecific() {
		langSpec = new JavaSpecific();
	}
	
	@Override
	public void addComponentAnnotations(TypeDeclaration component, String resourcePath) {
		component.addAnnotation(new Annotation("Component"));
		// The class path gets a leading slash and quotes, so resourcePath accounts becomes the
		// quoted value /accounts.
		component.addAnnotation(new Annotation("Path", "\"/" + resourcePath +"\""));
	}
	
	public void addGetAnnotations(MethodDeclaration getMethod) {
		getMethod.addAnnotation(new Annotation("Produces", "MediaType.APPLICATION_JSON"));
		getMethod.addAnnotation(new Annotation("GET"));
	}
	
	public void addPutAnnotations(MethodDeclaration putMethod) {
		putMethod.addAnnotation(new Annotation("PUT"));
	}
	
	public void addPostAnnotations(MethodDeclaration postMethod) {
		postMethod.addAnnotation(new Annotation("POST"));
	}
	
	public void addDeleteAnnotations(MethodDeclaration deleteMethod) {
		deleteMethod.addAnnotation(new Annotation("DELETE"));
	}
	
	public void addPathAnnotation(MethodDeclaration method, String resourcePath) {
		// No slash is added here, unlike the class path, so the caller supplies it.
		method.addAnnotation(new Annotation("Path", "\"" + resourcePath + "\""));
	}
	
	public void addPathParamAnnotation(VariableDeclaration var, String paramName) {
		var.addAnnotation(new Annotation("PathParam", "\"" + paramName + "\""));
	}
	
	public void addFormParamAnnotation(VariableDeclaration var, String paramName) {
		var.addAnnotation(new Annotation("FormParam", "\"" + paramName + "\""));
	}
	
	public void addPlatformSpecificImports(CompilationUnit cu) {
		// JAX-RS annotations and client API, Spring's Component, and the Jackson types the
		// generated JSON code uses.
		cu.addImport(new ImportDeclaration("jakarta.ws.rs.*"));
		cu.addImport(new ImportDeclaration("jakarta.ws.rs.client.*"));
		cu.addImport(new ImportDeclaration("jakarta.ws.rs.core.*"));
		cu.addImport(new ImportDeclaration("org.springframework.stereotype.Component"));
		cu.addImport(new ImportDeclaration("com.fasterxml.jackson.databind.ObjectMapper"));
		cu.addImport(new ImportDeclaration("com.fasterxml.jackson.core.JsonProcessingException"));
	}
	
	@Override
	public boolean hasHttpClientFieldDeclaration(TypeDeclaration component) {
		// Matches by Type equality, so only fields declared with typeClient count; this lets a
		// caller add the client field only when it is absent.
		for (FieldDeclaration field : component.getFields()) {
			if (field.getType().equals(typeClient))
				return true;
		}
		return false;
	}

	@Override
	public void addHttpClientFieldDeclaration(TypeDeclaration component) 
	{
		// Initialised inline from ClientBuilder.newClient(), so each instance of the generated
		// component builds its own client.
		FieldDeclaration clientField = new FieldDeclaration(typeClient, "client", "ClientBuilder.newClient()");
		component.addField(clientField);
	}
	
	@Override
	public String getConversionFromJsonString(String fromStrVarName, String toVarName, String toVarType) {
		// toVarType is joined to toVarName with no separator, so the caller passes any trailing
		// space; the JSON is always read into a HashMap.
		return toVarType + toVarName + langSpec.getAssignment() + 
				langSpec.getConstructorInvocation("ObjectMapper", null) + 
					".readValue(" + fromStrVarName + ", HashMap.class)";
	}
	
	@Override
	public String getHttpMethodParamsConstructionStatement(String callerResourceName, List<Entry<Type, Entry<String, String>>> params, boolean isFirstCall) {
		String statements = "";
		// Only the first call declares form and entity; later calls reassign the same variables,
		// so several calls can share one generated method body.
		if (isFirstCall)
			statements += "Form ";
		statements += "form" + langSpec.getAssignment() + langSpec.getConstructorInvocation("Form", null) + langSpec.getStatementDelimiter() + "\n";
		for (Entry<Type, Entry<String, String>> param : params) 
		{
			Type paramType = param.getKey();
			String paramName = param.getValue().getKey();
			String value = param.getValue().getValue();
			// A list becomes one form field per element under the same name, e.g. a three-element
			// list yields three param calls for paramName.
			if (DataConstraintModel.typeList.isAncestorOf(paramType)) 
			{
				Type compType = TypeInference.getListComponentType(paramType);
				String wrapperType = DataConstraintModel.getWrapperType(compType);
				// The loop variable uses the wrapper type when DataConstraintModel reports one,
				// otherwise the component's interface type name.
				if (wrapperType == null)
					statements += langSpec.getForStatementForCollection("i", compType.getInterfaceTypeName(), value) + "\n";
				else
					statements += langSpec.getForStatementForCollection("i", wrapperType, value) + "\n";
				// Structured elements (tuple, pair, list, map) are sent as JSON text; anything
				// else goes through toString().
				if (DataConstraintModel.typeTuple.isAncestorOf(compType) || DataConstraintModel.typePair.isAncestorOf(compType)
						|| DataConstraintModel.typeList.isAncestorOf(compType) || DataConstraintModel.typeMap.isAncestorOf(compType))
					statements += "\tform.param(\"" + paramName + "\", " + langSpec.getConstructorInvocation("ObjectMapper", null) + 
							".writeValueAsString(i))" + langSpec.getStatementDelimiter() + "\n";
				else
					statements += "\tform.param(\"" + paramName + "\", i" +
						".toString())" + langSpec.getStatementDelimiter() + "\n";
				statements += langSpec.getEndForStatement("i") + "\n";
			}
			else if (DataConstraintModel.typeTuple.isAncestorOf(paramType) || DataConstraintModel.typePair.isAncestorOf(paramType)
					|| DataConstraintModel.typeMap.isAncestorOf(paramType)) {
				statements += "form" + 
					".param(\"" + paramName + "\", " + langSpec.getConstructorInvocation("ObjectMapper", null) + 
						".writeValueAsString(" + value + "))" + langSpec.getStatementDelimiter() + "\n";
			}
			else {
				// Scalars use the Java helper's value-to-string expression for the implementation
				// type.
				statements += "form" + 
						".param(\"" + paramName + "\", " + 
							new JavaSpecific().getValueToStringExp(paramType.getImplementationTypeName(), value) +
						")" + langSpec.getStatementDelimiter() + "\n";
			}
		}
		if (isFirstCall)
			statements += "Entity<Form> ";
		// The form is wrapped as a url-encoded entity, the variable the call statements pass to
		// the HTTP method.
		statements += "entity = Entity.entity(form, MediaType.APPLICATION_FORM_URLENCODED)" + langSpec.getStatementDelimiter();
		return statements;
	}
	
	@Override
	public String getHttpMethodCallStatement(String baseURL, String resourceName, String senderResName, String httpMethod) {
		// Without a sender the path is /resourceName; with resourceName a, sender b and httpMethod
		// put it is /a/b and the call is put(entity, String.class), reading the reply as a String.
		if (senderResName==null)
			return "client" + 
				".target(\"" + baseURL + "\")" + 
				".path(\"/" + resourceName + "\")" + 
				".request()" + 
				"." +
				httpMethod + "(entity, String.class)" + langSpec.getStatementDelimiter();
		else
			return "client" + 
					".target(\"" + baseURL + "\")" + 
					".path(\"/" + resourceName + "/" + senderResName + "\")" + 
					".request()" + 
					"." +
					httpMethod + "(entity, String.class)" + langSpec.getStatementDelimiter();		
	}
	
	@Override
	public String getHttpMethodCallWithResponseStatement(String baseURL, String resourceName, String httpMethod, String responseTypeName) {
		String responseShortTypeName = responseTypeName;
		// Generic arguments are cut because a class literal cannot carry them: List<Integer> gives
		// List.class.
		if (responseTypeName.contains("<"))
			responseShortTypeName = responseTypeName.substring(0, responseTypeName.indexOf("<")); 
		
		return "client" + 
			".target(\"" + baseURL + "\")" + 
			".path(\"/" + resourceName + "\")" + 
			".request()" + 
			"." +
			httpMethod + "(" + responseShortTypeName + ".class)" + 
			langSpec.getStatementDelimiter();
	}

	@Override
	public void addJsonException(MethodDeclaration method) {
		method.addThrow("JsonProcessingException");
	}

	@Override
	public boolean hasJsonException(MethodDeclaration method) {
		// A missing throws node or exception set counts as not declared rather than failing.
		if (method.getThrows()==null || method.getThrows().getExceptions()==null)
			return false;
		return method.getThrows().getExceptions().contains("JsonProcessingException");
	}


}
