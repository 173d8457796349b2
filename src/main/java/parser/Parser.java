/*
 * Reads the whole input into tokens and builds a DataTransferModel from them by recursive descent.
 * The top level accepts init blocks, which give initial values to top-level resources, and channel
 * blocks, optionally marked native. A channel's members are written as in, out or ref, then
 * path(cur, message) == next. parseSum, parseProduct and parseFactor share the TokenStream cursor.
 * parseFactor returns null without consuming anything when no term starts, which lets callers pick
 * a specific error. Every error is a checked exception carrying the line of the last token
 * consumed.
 */
package parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import models.algebra.Constant;
import models.algebra.Expression;
import models.algebra.Symbol;
import models.algebra.Term;
import models.algebra.Type;
import models.algebra.Variable;
import models.dataConstraintModel.ChannelMember;
import models.dataConstraintModel.DataConstraintModel;
import models.dataConstraintModel.JsonTerm;
import models.dataConstraintModel.ListTerm;
import models.dataConstraintModel.ResourcePath;
import models.dataFlowModel.DataTransferChannel;
import models.dataFlowModel.DataTransferModel;

import parser.exceptions.ExpectedAssignment;
import parser.exceptions.ExpectedChannel;
import parser.exceptions.ExpectedChannelName;
import parser.exceptions.ExpectedColon;
import parser.exceptions.ExpectedDoubleQuotation;
import parser.exceptions.ExpectedEquals;
import parser.exceptions.ExpectedInOrOutOrRefOrSubKeyword;
import parser.exceptions.ExpectedLeftCurlyBracket;
import parser.exceptions.ExpectedRHSExpression;
import parser.exceptions.ExpectedRightBracket;
import parser.exceptions.ExpectedRightCurlyBracket;
import parser.exceptions.ExpectedStateTransition;
import parser.exceptions.WrongJsonExpression;
import parser.exceptions.WrongLHSExpression;
import parser.exceptions.WrongPathExpression;
import parser.exceptions.WrongRHSExpression;

public class Parser {
	/**
	 * Read only by doParse, which drains it into the token stream.
	 */
	protected BufferedReader reader;
	protected TokenStream stream;

	/**
	 * Nothing is read from the reader until doParse runs.
	 */
	public Parser(BufferedReader reader) {
		this.reader = reader;
		this.stream = new TokenStream();
	}

	/**
	 * Leaves reader unset, for expression parsing from an existing stream through parseTerm.
	 */
	public Parser(TokenStream stream) {
		this.stream = stream;
	}

	public DataTransferModel doParse() throws ExpectedChannel, ExpectedChannelName, ExpectedLeftCurlyBracket,
			ExpectedInOrOutOrRefOrSubKeyword, ExpectedStateTransition, ExpectedEquals, ExpectedRHSExpression,
			WrongLHSExpression, WrongRHSExpression, ExpectedRightBracket, ExpectedAssignment, ExpectedRightCurlyBracket,
			WrongPathExpression, WrongJsonExpression, ExpectedColon, ExpectedDoubleQuotation {
		try {
			// All lines are tokenized before parsing, so lookahead crosses line breaks freely, and
			// each token remembers its line.
			for (String line = reader.readLine(); line != null; line = reader.readLine()) stream.addLine(line);
		} catch (IOException e) {
			// A read error stops reading, and parsing continues with the lines read so far.
			e.printStackTrace();
		}
		DataTransferModel model = new DataTransferModel();
		// Each top-level token starts either an init block or a channel, optionally preceded by
		// native. The loop ends when tokens run out.
		for (String t = stream.next(); t != null; t = stream.next()) {
			if (t.equals("init")) {
				parseInit(model);
				continue;
			}
			boolean isNative = t.equals("native");
			// native must be directly followed by channel. For example, native foo fails with
			// ExpectedChannel.
			if (isNative) t = stream.next();
			if (!"channel".equals(t)) throw new ExpectedChannel(stream.line);
			parseChannel(model, isNative);
		}
		return model;
	}

	private void parseInit(DataTransferModel model) throws ExpectedLeftCurlyBracket, ExpectedRightCurlyBracket,
			ExpectedAssignment, WrongRHSExpression, ExpectedRightBracket, WrongJsonExpression, ExpectedColon, ExpectedDoubleQuotation {
		// Entries have the form name := expression and follow each other with no separator. The
		// block ends at }.
		if (!"{".equals(stream.next())) throw new ExpectedLeftCurlyBracket(stream.line);
		for (String name = stream.next(); !"}".equals(name); name = stream.next()) {
			// Running out of tokens before the } is reported as a missing }.
			if (name == null) throw new ExpectedRightCurlyBracket(stream.line);
			if (!":=".equals(stream.next())) throw new ExpectedAssignment(stream.line);
			Expression value = parseSum();
			if (value == null) throw new WrongRHSExpression(stream.line);
			// Only a single name is read, so init gives values to top-level resources. The
			// returned hierarchy receives the value.
			model.addResourceHierarchy(new ResourcePath(name)).setInitialValue(value);
		}
	}

	private void parseChannel(DataTransferModel model, boolean isNative) throws ExpectedChannelName, ExpectedLeftCurlyBracket,
			ExpectedInOrOutOrRefOrSubKeyword, ExpectedStateTransition, ExpectedEquals, ExpectedRHSExpression,
			WrongLHSExpression, WrongRHSExpression, ExpectedRightBracket, ExpectedRightCurlyBracket,
			WrongPathExpression, WrongJsonExpression, ExpectedColon, ExpectedDoubleQuotation {
		// Header: a name, an optional parenthesised comma list of selector variables, then {.
		String name = stream.next();
		if (!isName(name)) throw new ExpectedChannelName(stream.line);
		List<Variable> selectors = new ArrayList<>();
		if ("(".equals(stream.peek())) {
			String t;
			do {
				// Consumes the ( or the comma before each selector. For example, (a, b) consumes
				// (, a, the comma and b; the peek then sees ), which is consumed after the loop.
				stream.next();
				selectors.add(new Variable(stream.next()));
			} while (",".equals(t = stream.peek()));
			// Anything other than a comma or ) after a selector means the list was not closed.
			if (!")".equals(t)) throw new ExpectedRightBracket(stream.line);
			stream.next();
		}
		DataTransferChannel channel = new DataTransferChannel(name, selectors.toArray(new Variable[0]));
		channel.setNative(isNative);
		if (!"{".equals(stream.next())) throw new ExpectedLeftCurlyBracket(stream.line);
		boolean hasInput = false;
		// Each member reads kind path ( cur , message ) == next, and the block ends at }.
		for (String kind = stream.next(); !"}".equals(kind); kind = stream.next()) {
			if (kind == null) throw new ExpectedRightCurlyBracket(stream.line);
			// Only in, out and ref are accepted as member kinds.
			if (!kind.equals("in") && !kind.equals("out") && !kind.equals("ref")) throw new ExpectedInOrOutOrRefOrSubKeyword(stream.line);
			// The path comes before the transition. parsePath hands back the model's existing path
			// object when the same text is already known.
			ChannelMember member = new ChannelMember(parsePath(model));
			if (!"(".equals(stream.next())) throw new ExpectedStateTransition(stream.line);
			Expression cur = parseSum();
			// Both a missing current-state expression and a missing comma are reported as a wrong
			// left side.
			if (cur == null || !",".equals(stream.next())) throw new WrongLHSExpression(stream.line);
			Expression message = parseSum();
			if (message == null) throw new WrongLHSExpression(stream.line);
			if (!")".equals(stream.next())) throw new ExpectedRightBracket(stream.line);
			if (!"==".equals(stream.next())) throw new ExpectedEquals(stream.line);
			String t = stream.peek();
			// Peeking first matters: without this check, parseSum would read the next member's
			// keyword as a variable named in, out or ref, or would hit } and give a vaguer error.
			if (t == null || t.equals("}") || t.equals("in") || t.equals("out") || t.equals("ref")) throw new ExpectedRHSExpression(stream.line);
			Expression next = parseSum();
			if (next == null) throw new WrongRHSExpression(stream.line);
			member.getStateTransition().setCurStateExpression(cur);
			member.getStateTransition().setMessageExpression(message);
			member.getStateTransition().setNextStateExpression(next);
			// The member is attached only after all of it has parsed, so a member that fails never
			// reaches the channel.
			if (kind.equals("in")) {
				hasInput = true;
				channel.addChannelMemberAsInput(member);
			} else if (kind.equals("out")) {
				channel.addChannelMemberAsOutput(member);
			} else {
				channel.addChannelMemberAsReference(member);
			}
		}
		// A channel with at least one in member is added with addChannel; a channel with none goes
		// through addInputChannel.
		if (hasInput) model.addChannel(channel);
		else model.addInputChannel(channel);
	}

	private ResourcePath parsePath(DataTransferModel model) throws WrongPathExpression, ExpectedRightBracket,
			WrongJsonExpression, ExpectedColon, ExpectedDoubleQuotation {
		// A path is a name followed by .name or .{expression} steps. For example, a.{x}.b gives
		// three nested ResourcePath objects with a parameter step in the middle.
		String name = stream.next();
		if (!isName(name)) throw new WrongPathExpression(stream.line);
		ResourcePath path = new ResourcePath(name);
		while (".".equals(stream.peek())) {
			stream.next();
			String t = stream.next();
			if ("{".equals(t)) {
				Expression param = parseSum();
				// The parameter must be a complete expression closed by }.
				if (param == null || !"}".equals(stream.next())) throw new WrongPathExpression(stream.line);
				path = new ResourcePath(path, param);
			} else if (isName(t)) {
				path = new ResourcePath(path, t);
			} else {
				throw new WrongPathExpression(stream.line);
			}
		}
		// Looks the path up by its text and returns the model's object when there is one.
		// Otherwise the new path is registered with the model and returned.
		ResourcePath known = model.getResourcePath(path.toString());
		if (known != null) return known;
		model.addResourcePath(path);
		return path;
	}

	public Expression parseTerm(TokenStream stream, DataTransferModel model) throws ExpectedRightBracket, WrongJsonExpression, ExpectedColon, ExpectedDoubleQuotation {
		// Replaces this parser's stream with the given one, then parses one expression starting at
		// that stream's cursor.
		this.stream = stream;
		return parseSum();
	}

	/**
	 * Left-associative: a - b + c parses as (a - b) + c, because each new operator wraps the tree
	 * built so far.
	 */
	private Expression parseSum() throws ExpectedRightBracket, WrongJsonExpression, ExpectedColon, ExpectedDoubleQuotation {
		Expression e = parseProduct();
		// Stops at the first token that is not + or -. A missing right operand makes binary return
		// null, which ends the loop and nulls the whole sum even though the operator was consumed.
		while (e != null && ("+".equals(stream.peek()) || "-".equals(stream.peek()))) {
			e = binary(stream.next(), e, parseProduct());
		}
		return e;
	}

	/**
	 * Binds tighter than parseSum. In 1 + 2 * 3, the product 2 * 3 is built here first and becomes
	 * the right child of +.
	 */
	private Expression parseProduct() throws ExpectedRightBracket, WrongJsonExpression, ExpectedColon, ExpectedDoubleQuotation {
		Expression e = parseFactor();
		while (e != null && ("*".equals(stream.peek()) || "/".equals(stream.peek()))) {
			e = binary(stream.next(), e, parseFactor());
		}
		return e;
	}

	private Expression binary(String op, Expression left, Expression right) {
		// A missing right operand drops the left tree too, so the caller sees the whole expression
		// as absent.
		if (right == null) return null;
		// The operator token itself becomes the symbol name, with exactly two children, left then
		// right.
		Term t = new Term(new Symbol(op, 2));
		t.addChild(left);
		t.addChild(right);
		return t;
	}

	// Returns null, consuming nothing, where no term starts.
	private Expression parseFactor() throws ExpectedRightBracket, WrongJsonExpression, ExpectedColon, ExpectedDoubleQuotation {
		// A null peek means end of input, so no term starts.
		String t = stream.peek();
		if (t == null) return null;
		// A token starting with a quote is a string literal. checkString rejects one the tokenizer
		// left unclosed, such as a lone quote. The symbol name keeps its surrounding quotes.
		if (t.startsWith("\"")) {
			stream.next();
			return new Constant(new Symbol(checkString(t), 0), DataConstraintModel.typeString);
		}
		// A leading digit means a whole-number literal. The tokenizer splits digit runs off on
		// their own, so 12abc arrives as 12 and then abc.
		if (Character.isDigit(t.charAt(0))) {
			stream.next();
			return new Constant(t, DataConstraintModel.typeInt);
		}
		if (t.equals("true") || t.equals("false")) {
			stream.next();
			return new Constant(t.equals("true") ? DataConstraintModel.true_ : DataConstraintModel.false_, DataConstraintModel.typeBoolean);
		}
		// A parenthesised sub-expression, which must be complete and followed by ).
		if (t.equals("(")) {
			stream.next();
			Expression e = parseSum();
			if (e == null || !")".equals(stream.next())) throw new ExpectedRightBracket(stream.line);
			return e;
		}
		// List literal: parseArguments reads the elements and consumes the closing ].
		if (t.equals("[")) {
			stream.next();
			ListTerm list = new ListTerm();
			for (Expression e : parseArguments("]")) list.append(e);
			return list;
		}
		if (t.equals("{")) {
			stream.next();
			JsonTerm json = new JsonTerm();
			// {} with nothing inside gives an empty JSON term.
			if ("}".equals(stream.peek())) {
				stream.next();
				return json;
			}
			do {
				String key = stream.next();
				// Keys must be quoted string tokens, so a bare name as a key is rejected.
				if (key == null || !key.startsWith("\"")) throw new WrongJsonExpression(stream.line);
				if (!":".equals(stream.next())) throw new ExpectedColon(stream.line);
				Expression value = parseSum();
				if (value == null) throw new WrongJsonExpression(stream.line);
				json.addMember((String) new Constant(checkString(key)).getValue(), value);
			} while (",".equals(t = stream.next()));
			if (!"}".equals(t)) throw new WrongJsonExpression(stream.line);
			return json;
		}
		// Not a name either, so no term starts here and nothing has been consumed.
		if (!isName(t)) return null;
		stream.next();
		// name( starts a function term whose symbol is given the argument count. For example, f(x,
		// y) gives a term f with two children.
		if ("(".equals(stream.peek())) {
			stream.next();
			List<Expression> args = parseArguments(")");
			Term term = new Term(new Symbol(t, args.size()));
			for (Expression e : args) term.addChild(e);
			return term;
		}
		// name:type gives a typed variable. An unknown type name yields a null type rather than an
		// error.
		if (":".equals(stream.peek())) {
			stream.next();
			return new Variable(t, getType(stream.next()));
		}
		// Any other name becomes an untyped variable, so keywords such as in or out also parse as
		// variables here.
		return new Variable(t);
	}

	/**
	 * Parses a comma list up to the given closing token and consumes that token; an immediate
	 * close, as in f() or [], gives an empty list. An element that fails to parse, or a list ended
	 * by anything but the close, throws ExpectedRightBracket, even inside brackets.
	 */
	private List<Expression> parseArguments(String close) throws ExpectedRightBracket, WrongJsonExpression, ExpectedColon, ExpectedDoubleQuotation {
		List<Expression> args = new ArrayList<>();
		String t = stream.peek();
		if (!close.equals(t)) {
			do {
				Expression e = parseSum();
				if (e == null) throw new ExpectedRightBracket(stream.line);
				args.add(e);
			} while (",".equals(t = stream.next()));
		} else {
			// Consumes the close that t already holds, so the check below passes.
			stream.next();
		}
		if (!close.equals(t)) throw new ExpectedRightBracket(stream.line);
		return args;
	}

	private String checkString(String token) throws ExpectedDoubleQuotation {
		// Accepts a token of at least two characters that ends in a quote, and returns it
		// unchanged with its quotes.
		if (token.length() < 2 || !token.endsWith("\"")) throw new ExpectedDoubleQuotation(stream.line);
		return token;
	}

	private static Type getType(String name) {
		// Matches the name against the built-in types' names in turn. A null or unknown name gives
		// null.
		for (Type type : new Type[] {DataConstraintModel.typeInt, DataConstraintModel.typeString, DataConstraintModel.typeBoolean,
				DataConstraintModel.typeList, DataConstraintModel.typeMap, DataConstraintModel.typeJson,
				DataConstraintModel.typeTuple, DataConstraintModel.typePair}) {
			if (type.getTypeName().equals(name)) return type;
		}
		return null;
	}

	private static boolean isName(String token) {
		// A letter or underscore followed by word characters. null is never a name, so callers can
		// pass stream results straight in.
		return token != null && token.matches("[A-Za-z_]\\w*");
	}

	/**
	 * Holds every token of the input with the line it came from, plus a cursor that peek reads and
	 * next advances.
	 */
	public static class TokenStream {
		/**
		 * Alternatives are tried in order: a double-quoted string with backslash escapes whose
		 * closing quote may be missing, a digit run, a word, == or :=, and otherwise any single
		 * non-space character. So a := b splits into a, :=, b, while a: b gives a, :, b.
		 */
		private static final Pattern TOKEN = Pattern.compile("\"(\\\\.|[^\"\\\\])*\"?|\\d+|\\w+|==|:=|\\S");
		private List<String> tokens = new ArrayList<>();
		private List<Integer> lines = new ArrayList<>();
		private int pos = 0;
		private int lineCount = 0;
		/**
		 * Line of the token last returned by next. The exception constructors read it, and peek
		 * leaves it unchanged.
		 */
		int line = 0;

		public void addLine(String text) {
			lineCount++;
			Matcher m = TOKEN.matcher(text);
			while (m.find()) {
				tokens.add(m.group());
				lines.add(lineCount);
			}
		}

		String peek() {
			// null past the last token, which every caller treats as end of input.
			return pos < tokens.size() ? tokens.get(pos) : null;
		}

		String next() {
			if (pos >= tokens.size()) return null;
			line = lines.get(pos);
			return tokens.get(pos++);
		}
	}
}
