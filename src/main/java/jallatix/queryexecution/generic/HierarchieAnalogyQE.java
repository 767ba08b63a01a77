package jallatix.queryexecution.generic;

import java.util.List;

import jallatix.queryexecution.QueryExecutor;

/**
 * Executes queries in order to obtain similar entities to the seed uris sharing the same dct:subject ancestor (with a range of relationships). So that specific similarity between those entities is revealed.
 * 
 *
 */
public class HierarchieAnalogyQE extends QueryExecutor{

	public HierarchieAnalogyQE(String url, List<String> querySolution){
		this.endpoint = url;
		subject = getRandomResource(querySolution);
		this.limitedQueryExecutor = true;
		

		// Uses the subject's least populated category
		this.queryString  = "CONSTRUCT {"
			+ "<" + iriRef(subject) + "> <" + "http://vocab.example/analogousTo" + "> ?similarEntity}"
			+ " WHERE{ "
			+ "		?similarEntity <" + "http://purl.org/dc/terms/subject" + "> ?category. "
			+ "		?auxCategory <" + "http://www.w3.org/2004/02/skos/core#broader"+ "> ?fatherCategory.  "
			+ "		?category <" + "http://www.w3.org/2004/02/skos/core#broader" + "> ?fatherCategory.  "
			+ "		{  "
			+ "			SELECT ?auxCategory (count(?categoryClient) as ?countCategoryClient)  "
			+ "			WHERE {  "
			+ "						<" + iriRef(subject) + "> <" + "http://purl.org/dc/terms/subject" + "> ?auxCategory.  "
			+ "						?categoryClient <" + "http://purl.org/dc/terms/subject" + "> ?auxCategory.  "
			+ "			} 	 "
			+ "			GROUP BY ?auxCategory   "
			+ "			ORDER BY ?countCategoryClient  "
			+ "			LIMIT 1  "
			+ "		}  "
			+ "		FILTER (?similarEntity != <" + iriRef(subject) + "> )  "
			+ "	} ";

		this.querySolution = querySolution;
	}

	/**
	 * Escapes characters up to 0x20 and <>"{}|^`\ as %XX, so '>' becomes %3E.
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
