/*
 * Picks a resource from the given solutions and builds a SPARQL CONSTRUCT that links it to other
 * resources in categories one skos:broader step from its dct:subject categories, ranked by how
 * often they match.
 */
package jallatix.queryexecution.generic;

import java.util.List;

import jallatix.queryexecution.QueryExecutor;

/**
 * Executes queries for finding similar entities
 * 
 *
 */

public class SimilarityQE extends QueryExecutor{

	public SimilarityQE(String url, List<String> querySolution){
		this.endpoint = url;
		subject = getRandomResource(querySolution);
		
		// The UNION gathers categories directly narrower or directly broader than any subject
		// category. HAVING keeps an entity only when it has more than five matching rows, so six
		// rows produce a triple and five do not. The subquery does not deduplicate, so a category
		// reached twice is counted twice.
		this.queryString = "CONSTRUCT {"
				+ "<" + iriRef(subject) + "> <" + "http://vocab.example/similarTo" + "> ?similarEntity}"
				+ "	WHERE{"
				+ "		?similarEntity <" + "http://purl.org/dc/terms/subject" + "> ?category."
				+ "		{"
				+ "			SELECT ?category "
				+ "			WHERE {"
				+ "				{"
				+ "					?category <" + "http://www.w3.org/2004/02/skos/core#broader" + "> ?auxCategory."
				+ "					<" + iriRef(subject) + "> <" + "http://purl.org/dc/terms/subject" + "> ?auxCategory."
				+ "				}"
				+ "				UNION"
				+ "				{"
				+ "					?auxCategory <" + "http://www.w3.org/2004/02/skos/core#broader" + "> ?category."
				+ "					<" + iriRef(subject) + "> <" + "http://purl.org/dc/terms/subject" +"> ?auxCategory."
				+ "				}"
				+ "			}"
				+ "		}"
				+ "		FILTER (?similarEntity != <" + iriRef(subject) + ">)"
				+ "	}"
				+ "	GROUP BY ?similarEntity"
				+ "	HAVING (count(?category) > 5)"
				+ "	ORDER BY DESC (count(?category))";
		
		this.querySolution = querySolution;
	}

	private static String iriRef(String value){
		if (value == null) return null;
		StringBuilder sb = new StringBuilder();
		for (char c : value.toCharArray()){
			if (c <= 0x20 || "<>\"{}|^`\\".indexOf(c) >= 0) sb.append(String.format("%%%02X", (int) c));
			else sb.append(c);
		}
		return sb.toString();
	}

}
