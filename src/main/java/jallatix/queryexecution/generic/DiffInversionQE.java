/*
 * Picks a resource from the given solutions and builds a SPARQL CONSTRUCT that copies the
 * resource's outgoing owl:differentFrom triples unchanged into the result graph.
 */
package jallatix.queryexecution.generic;

import java.util.List;

import jallatix.queryexecution.QueryExecutor;

/**
 * Executes breadth-expansion queries following owl:differentFrom.
 * 
 *
 */

public class DiffInversionQE extends QueryExecutor {


	public DiffInversionQE(String url, List<String> querySolution){
		this.endpoint = url;
		subject = getRandomResource(querySolution);
		
		queryString = "CONSTRUCT {"
				+ "<" + iriRef(subject) + "> <" + "http://www.w3.org/2002/07/owl#differentFrom" + "> ?entity}"
				+ "	WHERE{"
				+ "		<" + iriRef(subject) + "> <" + "http://www.w3.org/2002/07/owl#differentFrom" + "> ?entity ."
				+ "	}";
		
		this.querySolution = querySolution;
	}

	private static String iriRef(String value){
		if (value == null) return null;
		StringBuilder sb = new StringBuilder();
		for (char c : value.toCharArray()){
			// Percent-encodes the characters that would end or corrupt the angle-bracketed IRI, so
			// '<' becomes %3C, while every other character, non-ASCII included, passes through
			// unchanged.
			if (c <= 0x20 || "<>\"{}|^`\\".indexOf(c) >= 0) sb.append(String.format("%%%02X", (int) c));
			else sb.append(c);
		}
		return sb.toString();
	}

}
