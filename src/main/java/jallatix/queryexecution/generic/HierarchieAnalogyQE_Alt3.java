package jallatix.queryexecution.generic;

import java.util.List;

import jallatix.queryexecution.QueryExecutor;

/**
 * Executes queries in order to obtain similar entities to the seed uris sharing the same dct:subject ancestor descendant (with a range of relationships). So that specific similarity between those entities is revealed.
 * Randomly selects a dct:subject related resource.
 * 
 *
 */

public class HierarchieAnalogyQE_Alt3 extends QueryExecutor{

	public HierarchieAnalogyQE_Alt3(String url, List<String> querySolution){
		this.endpoint = url;
		subject = getRandomResource(querySolution);
		this.limitedQueryExecutor = true;
		

		// Matches categories that share a narrower child with one subject category chosen by
		// random offset, and that category itself is among them. An offset past the subject's last
		// category leaves the subquery empty, so nothing is constructed.
		this.queryString  = "CONSTRUCT {<"
			+ iriRef(subject)
			+ "> <"
			+ "http://vocab.example/analogousTo"
			+ "> ?similarEntity}	"
			+ "WHERE{"
			+ "		?similarEntity <"
			+ "http://purl.org/dc/terms/subject"
			+ "> ?category."
			+ "		?sonCategory <"
			+ "http://www.w3.org/2004/02/skos/core#broader"
			+ "> ?auxCategory."
			+ "		?sonCategory <"
			+ "http://www.w3.org/2004/02/skos/core#broader"
			+ "> ?category."
			+ "		{"
			+ "			SELECT ?auxCategory"
			+ "			WHERE {"
			+ "				<"+ iriRef(subject) +"> <" + "http://purl.org/dc/terms/subject" + "> ?auxCategory."
			+ "			}"
			+ "			OFFSET "+ getRandomNumber() +" "
			+ "			LIMIT 1"
			+ "		}"
			+ "		FILTER (?similarEntity != <"+ iriRef(subject) +">)"
			+ "	}";
		
		this.querySolution = querySolution;
	}

	/**
	 * Escapes characters up to 0x20 and <>"{}|^`\ as %XX, so a tab becomes %09.
	 */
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
