package jallatix.queryexecution.generic;

import java.util.List;

import jallatix.queryexecution.QueryExecutor;

/**
 * Executes queries in order to obtain similar entities to the seed uris sharing the same dct:subject ancestor (with a range of relationships). So that specific similarity between those entities is revealed.
 * Randomly selects a dct:subject related resource.
 * 
 *
 */

public class HierarchieAnalogyQE_Alt2 extends QueryExecutor{

	public HierarchieAnalogyQE_Alt2(String url, List<String> querySolution){
		this.endpoint = url;
		subject = getRandomResource(querySolution);
		this.limitedQueryExecutor = true;
		

		// OFFSET picks one of the subject's categories by position, and with no ORDER BY that
		// order is the endpoint's. An offset past the last category yields no row, so nothing is
		// constructed. The chosen category also counts as its own sibling.
		this.queryString  = "CONSTRUCT {<"
			+ iriRef(subject)
			+ "> <"
			+ "http://vocab.example/analogousTo"
			+ "> ?similarEntity}	"
			+ "WHERE{"
			+ "		?similarEntity <"
			+ "http://purl.org/dc/terms/subject"
			+ "> ?category."
			+ "		?auxCategory <"
			+ "http://www.w3.org/2004/02/skos/core#broader"
			+ "> ?fatherCategory."
			+ "		?category <"
			+ "http://www.w3.org/2004/02/skos/core#broader"
			+ "> ?fatherCategory."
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
	 * Escapes characters up to 0x20 and <>"{}|^`\ as %XX, so '|' becomes %7C.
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
