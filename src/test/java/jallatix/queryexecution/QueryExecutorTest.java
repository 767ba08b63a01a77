/*
 * Checks each generic executor's CONSTRUCT output against an embedded Fuseki server that serves
 * sample-data.ttl. The server is started once before all tests and stopped after them, and every
 * test reads its endpoint from the shared static URL. Expected triples are written as short
 * Turtle, put behind a common prefix block, and compared with the returned model as sets of
 * statement strings, so order and duplicates do not matter. Further tests cover an empty seed
 * list, encoding of an odd seed IRI, the result limit and the random choice of subject.
 */
package jallatix.queryexecution;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;

import org.apache.jena.fuseki.main.FusekiServer;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.riot.RDFDataMgr;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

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
 * Runs the executors against an embedded Fuseki server loaded with the sample data.
 */
class QueryExecutorTest {

	/**
	 * Put in front of every expected Turtle snippet so the snippets can use these prefixed names;
	 * ex: covers the analogy and similarity predicates.
	 */
	private static final String PREFIXES = "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#> "
			+ "PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#> PREFIX owl: <http://www.w3.org/2002/07/owl#> "
			+ "PREFIX dct: <http://purl.org/dc/terms/> PREFIX dbo: <http://dbpedia.org/ontology/> "
			+ "PREFIX dbr: <http://dbpedia.org/resource/> PREFIX dbc: <http://dbpedia.org/resource/Category:> "
			+ "PREFIX ex: <http://vocab.example/> ";
	private static final List<String> ADA = List.of("http://dbpedia.org/resource/Ada_Lovelace");

	private static FusekiServer server;
	private static String url;

	@BeforeAll
	static void startServer(){
		// Port 0 lets the system pick a free port, and the real port is read back from the started
		// server when the URL is built.
		server = FusekiServer.create().port(0).add("/ds", RDFDataMgr.loadDataset("sample-data.ttl")).build().start();
		// The dataset is published under /ds, and queries go to its sparql service.
		url = "http://localhost:" + server.getPort() + "/ds/sparql";
	}

	@AfterAll
	static void stopServer(){
		server.stop();
	}

	private static void assertTriples(String expectedTurtle, QueryExecutor executor){
		// A null base URI is passed, so every name in a snippet must be a full or prefixed IRI.
		Model expected = ModelFactory.createDefaultModel().read(new StringReader(PREFIXES + expectedTurtle), null, "TTL");
		assertEquals(triples(expected), triples(executor.executeQuery()));
	}

	private static Set<String> triples(Model model){
		// Each statement becomes one string, so two models compare equal here when they hold the
		// same triples, whatever their order.
		return model.listStatements().mapWith(Object::toString).toSet();
	}

	@Test
	void mostSpecificTypes(){
		assertTriples("dbr:Ada_Lovelace rdf:type dbo:Scientist .", new BasicQE(url, ADA));
	}

	@Test
	void allPropertiesButWikiPageOnes(){
		assertTriples("dbr:Charles_Babbage rdfs:label 'Charles Babbage'@en ; dct:subject dbc:English_inventors .",
				new SimpleBasicQE(url, List.of("http://dbpedia.org/resource/Charles_Babbage")));
	}

	@Test
	void differentFromLinks(){
		assertTriples("dbr:Ada_Lovelace owl:differentFrom dbr:Ada_programming_language .", new DiffInversionQE(url, ADA));
	}

	@Test
	void analogyInLeastPopulatedCategory(){
		assertTriples("dbr:Alan_Turing ex:analogousTo dbr:William_Friedman .",
				new HierarchieAnalogyQE(url, List.of("http://dbpedia.org/resource/Alan_Turing")));
	}

	@Test
	void analogyInRandomCategory(){
		assertTriples("dbr:Ada_Lovelace ex:analogousTo dbr:Charles_Babbage .", new HierarchieAnalogyQE_Alt2(url, ADA));
	}

	@Test
	void analogyThroughSharedNarrowerCategory(){
		assertTriples("dbr:Ada_Lovelace ex:analogousTo dbr:Alan_Turing, dbr:Grace_Hopper .",
				new HierarchieAnalogyQE_Alt3(url, ADA));
	}

	@Test
	void sameAsAsSeeAlso(){
		assertTriples("dbr:Ada_Lovelace rdfs:seeAlso <http://www.wikidata.org/entity/Q7259> .",
				new SameAsSurprisingObservationQE(url, ADA));
	}

	@Test
	void seeAlsoLinks(){
		assertTriples("dbr:Ada_Lovelace rdfs:seeAlso dbr:Analytical_Engine .", new SeeAlsoSurprisingObservationQE(url, ADA));
	}

	@Test
	void similarEntitiesWithSixOrMoreRows(){
		assertTriples("dbr:Ada_Lovelace ex:similarTo dbr:Mary_Somerville .", new SimilarityQE(url, ADA));
	}

	@Test
	void emptySeedListGivesEmptyModel(){
		// Constructor references that take the endpoint and seeds, so every executor can be built
		// with the same arguments.
		List<BiFunction<String, List<String>, QueryExecutor>> executors = List.of(BasicQE::new, SimpleBasicQE::new,
				DiffInversionQE::new, HierarchieAnalogyQE::new, HierarchieAnalogyQE_Alt2::new, HierarchieAnalogyQE_Alt3::new,
				SameAsSurprisingObservationQE::new, SeeAlsoSurprisingObservationQE::new, SimilarityQE::new);
		for (BiFunction<String, List<String>, QueryExecutor> executor : executors){
			// With no seed to pick a subject from, every executor must still return an empty model
			// rather than throw.
			assertTrue(executor.apply(url, List.of()).executeQuery().isEmpty());
		}
	}

	@Test
	void seedWithSpaceAndAngleBracketsStaysOneIri(){
		// The space and angle brackets come back percent-encoded as %20, %3C and %3E, so the seed
		// stays one IRI in the query text.
		assertTriples("<http://dbpedia.org/resource/Ada%20%3CLovelace%3E> rdfs:seeAlso dbr:Ada_Lovelace .",
				new SeeAlsoSurprisingObservationQE(url, List.of("http://dbpedia.org/resource/Ada <Lovelace>")));
	}

	@Test
	void onlyLimitedExecutorIsCapped(){
		List<String> paris = List.of("http://dbpedia.org/resource/Paris");
		// Paris has more matching data than the limit, so the limited executor returns exactly
		// QUERY_LIMIT triples, 10, while the unlimited one returns all 11.
		assertEquals(QueryExecutor.QUERY_LIMIT, new SameAsSurprisingObservationQE(url, paris).executeQuery().size());
		assertEquals(QueryExecutor.QUERY_LIMIT + 1, new SimpleBasicQE(url, paris).executeQuery().size());
	}

	@Test
	void subjectIsASeedChosenAtRandom(){
		List<String> seeds = List.of("http://dbpedia.org/resource/Paris", "http://dbpedia.org/resource/Alan_Turing");
		Set<String> subjects = new HashSet<>();
		// Each construction draws again, and subject is readable because this test shares the
		// package; with two seeds, 64 draws miss one seed with chance 2 × (1/2)^64, so seeing both
		// is near certain.
		for (int i = 0; i < 64; i++) subjects.add(new BasicQE(url, seeds).subject);
		assertEquals(Set.copyOf(seeds), subjects);
	}
}
