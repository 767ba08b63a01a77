/*
 * Builds one instance of each generic executor from the same endpoint URL and seed list, then runs
 * them in array order, so the printed blocks follow that order.
 */
package jallatix.queryexecution;

import java.util.Arrays;
import java.util.List;

import jallatix.queryexecution.generic.BasicQE;
import jallatix.queryexecution.generic.DiffInversionQE;
import jallatix.queryexecution.generic.HierarchieAnalogyQE;
import jallatix.queryexecution.generic.HierarchieAnalogyQE_Alt2;
import jallatix.queryexecution.generic.HierarchieAnalogyQE_Alt3;
import jallatix.queryexecution.generic.SameAsSurprisingObservationQE;
import jallatix.queryexecution.generic.SeeAlsoSurprisingObservationQE;
import jallatix.queryexecution.generic.SimilarityQE;
import jallatix.queryexecution.generic.SimpleBasicQE;

/**
 * Runs every executor at an endpoint on the given seeds and prints each one's simple class name,
 * followed by its triples as N-Triples.
 * 
 *
 */
public class Example {

	public static void main(String[] args){
		// At least the endpoint and one seed are needed; with fewer arguments the program exits
		// with status 1 before any executor is built.
		if (args.length < 2){
			System.err.println("usage: Example <endpoint URL> <seed URI> [<seed URI> ...]");
			System.exit(1);
		}
		String url = args[0];
		// The seeds are args from index 1 on, e.g. [url, a, b] gives [a, b].
		List<String> seeds = Arrays.asList(args).subList(1, args.length);
		QueryExecutor[] executors = {
			new BasicQE(url, seeds),
			new SimpleBasicQE(url, seeds),
			new DiffInversionQE(url, seeds),
			new HierarchieAnalogyQE(url, seeds),
			new HierarchieAnalogyQE_Alt2(url, seeds),
			new HierarchieAnalogyQE_Alt3(url, seeds),
			new SameAsSurprisingObservationQE(url, seeds),
			new SeeAlsoSurprisingObservationQE(url, seeds),
			new SimilarityQE(url, seeds)
		};
		for (QueryExecutor executor : executors){
			System.out.println(executor.getClass().getSimpleName());
			// Queries run only here, one after another; an exception from one ends main, and the
			// later executors are not run.
			executor.executeQuery().write(System.out, "N-TRIPLES");
		}
	}
}
