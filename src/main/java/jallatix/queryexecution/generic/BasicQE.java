/*
 * Picks a resource from the given solutions and builds a SPARQL CONSTRUCT returning its rdf:type
 * triples, keeping only types that no rdfs:subClassOf triple has as its object.
 */
package jallatix.queryexecution.generic;

import java.util.List;

import jallatix.queryexecution.QueryExecutor;

/**
 * Executes breadth-expansion queries.
 * 
 *
 */

public class BasicQE extends QueryExecutor{

	public BasicQE(String url, List<String> querySolution){
		this.endpoint = url;
		this.subject = getRandomResource(querySolution);

		this.querySolution = querySolution;

		// Types of the subject that are not superclasses of any other class
		this.queryString  = "CONSTRUCT {"
			+ "<" + iriRef(subject) + "> <" + "http://www.w3.org/1999/02/22-rdf-syntax-ns#type" + "> ?object}"
			+ "	WHERE{"
			+ "		<" + iriRef(subject) + "> <"+ "http://www.w3.org/1999/02/22-rdf-syntax-ns#type" +"> ?object."
			+ "		filter (!EXISTS{"
			+ "			select distinct ?object where { ?a <"
			+ "http://www.w3.org/2000/01/rdf-schema#subClassOf" + "> ?object} "
			+ "		})"
			+ "	}";
	}

	/**
	 * Builds no query; SimpleBasicQE reaches this constructor implicitly and assigns its own query
	 * text.
	 */
	protected BasicQE(){
		super();
	}

	private static String iriRef(String value){
		if (value == null) return null;
		StringBuilder sb = new StringBuilder();
		for (char c : value.toCharArray()){
			// Each space, control character or one of <>"{}|^`\ is written as % plus two uppercase
			// hex digits, so a space gives %20.
			if (c <= 0x20 || "<>\"{}|^`\\".indexOf(c) >= 0) sb.append(String.format("%%%02X", (int) c));
			else sb.append(c);
		}
		return sb.toString();
	}
}
