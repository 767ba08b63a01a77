package jallatix.queryexecution;

import java.util.List;
import java.util.Random;

import org.apache.jena.query.Query;
import org.apache.jena.query.QueryExecution;
import org.apache.jena.query.QueryFactory;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.sparql.exec.http.QueryExecutionHTTP;

/**
 * Base class of the query executors: a subclass sets the endpoint, picks its subject among the
 * seed resources and builds a CONSTRUCT query, which {@link #executeQuery()} runs at the endpoint.
 * 
 *
 */
public abstract class QueryExecutor {

	/** Most solutions that a limited executor gives back. */
	protected static final int QUERY_LIMIT = 10;

	/** {@link #getRandomNumber()} gives a number from 0 up to, not including, this bound. */
	protected static final int RANDOM_NUMBER_BOUND = 5;

	private static final Random RANDOM = new Random();

	protected String endpoint;
	protected String subject;
	protected String queryString;
	protected List<String> querySolution;
	protected boolean limitedQueryExecutor;

	/**
	 * One of the resources, chosen at random; null when there is none.
	 */
	protected String getRandomResource(List<String> resources){
		if (resources.isEmpty()) return null;
		return resources.get(RANDOM.nextInt(resources.size()));
	}

	/**
	 * A random offset from 0 up to {@link #RANDOM_NUMBER_BOUND}, exclusive.
	 */
	protected int getRandomNumber(){
		return RANDOM.nextInt(RANDOM_NUMBER_BOUND);
	}

	/**
	 * Runs the query at the endpoint over the SPARQL protocol and returns the constructed triples.
	 * A limited executor gets at most {@link #QUERY_LIMIT} solutions.
	 */
	public Model executeQuery(){
		Query query = QueryFactory.create(queryString);
		if (limitedQueryExecutor) query.setLimit(QUERY_LIMIT);
		try (QueryExecution execution = QueryExecutionHTTP.service(endpoint, query)){
			return execution.execConstruct();
		}
	}
}
