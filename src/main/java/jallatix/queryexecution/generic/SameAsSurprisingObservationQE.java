/*
 * Picks a resource from the given solutions, sets the inherited limitedQueryExecutor flag to true,
 * and builds a SPARQL CONSTRUCT that reads the resource's owl:sameAs targets.
 */
package jallatix.queryexecution.generic;

import java.util.List;

import jallatix.queryexecution.QueryExecutor;

/**
 * Executes queries in order to obtain surprising observations
 * 
 *
 */

public class SameAsSurprisingObservationQE extends QueryExecutor{

	public SameAsSurprisingObservationQE(String url, List<String> querySolution){
		this.endpoint = url;
		subject = getRandomResource(querySolution);
		this.limitedQueryExecutor = true;
		
		// owl:sameAs links are reported as rdfs:seeAlso
		this.queryString = "CONSTRUCT {"
				+ "<" + iriRef(subject) + "> <" + "http://www.w3.org/2000/01/rdf-schema#seeAlso" + "> ?entity}"
				+ "	WHERE{"
				+ "		<" + iriRef(subject) + "> <" + "http://www.w3.org/2002/07/owl#sameAs" + "> ?entity ."
				+ "	}";
		
		this.querySolution = querySolution;
	}

	private static String iriRef(String value){
		if (value == null) return null;
		StringBuilder sb = new StringBuilder();
		for (char c : value.toCharArray()){
			// A character at or below 0x20, or one from the listed set, becomes % plus two
			// uppercase hex digits, so '"' gives %22 and a tab gives %09.
			if (c <= 0x20 || "<>\"{}|^`\\".indexOf(c) >= 0) sb.append(String.format("%%%02X", (int) c));
			else sb.append(c);
		}
		return sb.toString();
	}

}
