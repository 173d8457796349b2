/*
 * Base for REST platforms: fixes the platform flags to non-monolithic, separate services without a
 * main method, and declares the hooks a generator calls to add annotations, imports, an HTTP
 * client field, JSON conversion and HTTP call code. Subclasses implement the hooks and set
 * langSpec.
 */
package generators;

import code.ast.CompilationUnit;
import code.ast.MethodDeclaration;
import code.ast.TypeDeclaration;
import code.ast.VariableDeclaration;

import java.util.List;
import java.util.Map;

import models.algebra.Type;

public abstract class RestApiSpecific implements IPlatformSpecific
{	
	/**
	 * Null until a subclass constructor assigns it; the statement-building hooks rely on it.
	 */
	protected ILanguageSpecific langSpec = null;

	public boolean hasMain() {
		return false;
	}

	public boolean isMonolithic() {
		return false;
	}

	public boolean isDifferentTreesAsDifferentServices() {
		return true;
	}

	public abstract void addComponentAnnotations(TypeDeclaration component, String resourcePath);
	
	public abstract void addGetAnnotations(MethodDeclaration getMethod);
	
	public abstract void addPutAnnotations(MethodDeclaration putMethod);
	
	public abstract void addPostAnnotations(MethodDeclaration postMethod);
	
	public abstract void addDeleteAnnotations(MethodDeclaration deleteMethod);
	
	public abstract void addPathAnnotation(MethodDeclaration method, String resourcePath);
	
	public abstract void addPathParamAnnotation(VariableDeclaration var, String paramName);
	
	public abstract void addFormParamAnnotation(VariableDeclaration var, String paramName);
	
	public abstract void addPlatformSpecificImports(CompilationUnit cu);
	
	public abstract boolean hasHttpClientFieldDeclaration(TypeDeclaration component);

	public abstract void addHttpClientFieldDeclaration(TypeDeclaration component);

	public abstract String getConversionFromJsonString(String fromStrVarName, String toVarName, String toVarType);
	
	/**
	 * Each params entry pairs a parameter type with its name and value expression; isFirstCall
	 * decides whether variables are declared or reassigned.
	 */
	public abstract String getHttpMethodParamsConstructionStatement(String callerResourceName, List<Map.Entry<Type, Map.Entry<String, String>>> params, boolean isFirstCall);
	
	/**
	 * senderResName may be null to leave out the extra path segment.
	 */
	public abstract String getHttpMethodCallStatement(String baseURL, String resourceName, String senderResName, String httpMethod);
	
	public abstract String getHttpMethodCallWithResponseStatement(String baseURL, String resourceName, String httpMethod, String responseTypeName);
	
	public abstract void addJsonException(MethodDeclaration method);
	
	public abstract boolean hasJsonException(MethodDeclaration method);

	
	/**
	 * Fixed address the generated calls target, port 8080 on the local host; subclasses may
	 * override it.
	 */
	public String getBaseURL() {
		return "http://localhost:8080";
	}
}
