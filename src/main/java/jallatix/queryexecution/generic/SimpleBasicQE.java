package jallatix.queryexecution.generic;

import java.util.List;

/**
 * Executes a breadth-expansion query (experimental)
 * 
 *
 */

// Simpler alternative to {@code BasicQE}, which does not need the concept of class
public class SimpleBasicQE extends BasicQE{

	/**
	 * This implicitly runs the protected no-argument BasicQE constructor, so only the query below
	 * is built.
	 */
	public SimpleBasicQE(String url, List<String> querySolution){
		this.endpoint = url;
		this.subject = getRandomResource(querySolution);
		this.querySolution = querySolution;

		// All properties of the subject except the wikiPage* ones
		this.queryString = "CONSTRUCT {"
				+ "<" + iriRef(subject) + "> ?property ?object}"
				+ "	WHERE{"
				+ "		<" + iriRef(subject) + "> ?property ?object."
				+ "		filter (!regex(str(?property), 'http://dbpedia.org/ontology/wikiPage'))"
				+ "	}";
	}

	/**
	 * BasicQE's copy is private, so this class needs its own. It uses the same %XX escaping, and
	 * '`' becomes %60.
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
