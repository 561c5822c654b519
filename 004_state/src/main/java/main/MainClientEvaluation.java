package main;

import arguments.ArgumentParser;
import arguments.BooleanArgParser;
import arguments.IntegerArgParser;
import arguments.StartArg;

import java.io.PrintStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import network.ServerAccess;

import state.EHalfmap_FineCheckState;
import state.EMove_FineCheckState;
import state.ENew_FineCheckState;
import state.ERegister_FineCheckState;
import state.EState_FineCheckState;

import testresult.TestResult;

import verifynetwork.VerificationResult;
import verifynetwork.VerifiyGameNew;
import verifynetwork.VerifyGetState;
import verifynetwork.VerifyMove;
import verifynetwork.VerifyPlayerRegister;
import verifynetwork.VerifySendMap;

/**
 * This client tries to check if your server implementation works fine.
 * Therefore, it executes a broad range of test cases against the endpoints of your server
 * and prints the results in the console.
 * Recorded error messages are printed at the end of the run and give tips on how to address a detected situation.
 */
public class MainClientEvaluation {
	
	/**
	 * Used both as the field default and in the --port help text, so the two always agree.
	 */
	private static final int DEFAULT_PORT = 18235;
	/**
	 * Public and constant because it serves as an annotation key and is also reused in console
	 * hints.
	 */
	public static final String INCLUDE_MOVE_START_ARG = "--includeMove";
	
	@StartArg(key = "--port", 
			description = "Port which your server implementation is using, by default " + DEFAULT_PORT + " will be used. Example: --port " + DEFAULT_PORT
			, parser = IntegerArgParser.class)
	private int portToUse = DEFAULT_PORT;

	/**
	 * An empty list means all tests run; that is how the verifiers and the console message both
	 * read it.
	 */
	@StartArg(key = "--testIDs", 
			description = "Define a list of test ids (use spaces as the delimiters) which should be executed, all other tests will be ignored. By default all possible tests will be executed. "
					+ "Example: --testIDs 13 3 7"
					, parser = IntegerArgParser.class)
	private List<Integer> testsToExecute = new ArrayList<>();
	
	@StartArg(key = INCLUDE_MOVE_START_ARG, 
			description = "Extend the set of test cases to cover the move endpoint as well. Set this option to \"true\" if you are tackeling the server as a group of students. "
			+ "By default move tests will not be included. "
			+ "Example: "+INCLUDE_MOVE_START_ARG+" true"
					, parser = BooleanArgParser.class)
	private boolean includeMoveTests = false;
	
	/**
	 * Main method of the client to evaluate the correctness of your server implemenation.
	 * 
	 * @param args optional start arguments
	 * @throws MalformedURLException if the server URL cannot be built
	 */
	public static void main(String[] args) throws MalformedURLException {
		MainClientEvaluation mainClient = new MainClientEvaluation();
		// Exits the process on invalid arguments, so executeTests only runs with fully populated
		// fields.
		ArgumentParser.processArgs(args, mainClient);
		mainClient.executeTests();
	}

	/**
	 * Execute all tests for all rest request types.
	 * Print all results in the console.
	 * 
	 * @throws MalformedURLException if the server URL cannot be built
	 */
	private void executeTests() throws MalformedURLException {
		System.out.println("Expecting the server to be running on your local PC/laptop and using the port:" + portToUse 
				+ " Note, you can change the default port by supplying the port as a start argument.");
		System.out.println("During this run the following tests will be executed:" + (testsToExecute.isEmpty() ? "all" : testsToExecute)
				+ " You can define which tests to execute using the start arguments. Tests related to the move endpoint must be enabled separately usind the \""+INCLUDE_MOVE_START_ARG+"\" start argument.");
		//We save all error message for the end of our test run, in order to guarantee readability
		List<String> allErrorMessages = new ArrayList<>();
		// Swallows every print or println of a String on System.err into allErrorMessages instead
		// of writing it, so verifier error output appears only in the summary at the end. Other
		// overloads such as println(Object) are not overridden and still reach the real error
		// stream.
		PrintStream errorStreamCatcher = new PrintStream(System.err) {
			
			@Override
			public void println(String errorMessage) {
				allErrorMessages.add(errorMessage);
			}
			
			@Override
			public void print(String errorMessage) {
				allErrorMessages.add(errorMessage);
			}
			
		};
		// Has to be set before any verifier runs, otherwise early error messages would bypass the
		// collector.
		System.setErr(errorStreamCatcher);
		System.out.println("Using following port:" + portToUse);
		ServerAccess server = new ServerAccess(portToUse);
		System.out.println("Server connection initalized.");
		VerifiyGameNew gameNew = new VerifiyGameNew(server);
		VerifyPlayerRegister playerRegistered = new VerifyPlayerRegister(server);
		VerifySendMap sendMap = new VerifySendMap(server);
		VerifyGetState getState = new VerifyGetState(server);
		VerifyMove sendMove = new VerifyMove(server);
		// The verifiers run one after another against the same server; each gets the same test id
		// filter.
		VerificationResult<ENew_FineCheckState> resultGameNew = gameNew.verify(testsToExecute);
		VerificationResult<ERegister_FineCheckState> resultRegister = playerRegistered.verify(testsToExecute);
		VerificationResult<EHalfmap_FineCheckState> verifySendMap = sendMap.verify(testsToExecute);
		VerificationResult<EState_FineCheckState> verifyState = getState.verify(testsToExecute);
		// When move tests are disabled, ignore() supplies the result, so the Send Move section is
		// still printed, and the header tells how to enable it.
		VerificationResult<EMove_FineCheckState> verifyMove = includeMoveTests ? sendMove.verify(testsToExecute) : sendMove.ignore() ;
		System.out.println("");
		System.out.println("Test Client -- Automatic Integration Test Results");
		printResults("New", resultGameNew);
		printResults("Register", resultRegister);
		printResults("Send Map", verifySendMap);
		printResults("Get State", verifyState);
		printResults("Send Move - To enable these tests use the \""+INCLUDE_MOVE_START_ARG+"\" start argument", verifyMove);
		System.out.println("");
		System.out.println("");
		if(allErrorMessages.isEmpty()) {
			System.out.println("No errors were recorded, seems that everything has worked as expected.");
		}
		else {
			System.out.println("Recorded error streams are given below, read them as they give tips on how to address a detected situation:");
			allErrorMessages.stream().forEach(System.out::println);
		}
		// The exit code is the number of recorded error messages, so 0 means a clean run. A very
		// large count can exceed what a shell reports as an exit status.
		System.exit(allErrorMessages.size());
	}

	/**
	 * Helper method to print the test results in the console.
	 * 
	 * @param header header text to print
	 * @param result the results you want to print
	 */
	private static void printResults(String header, VerificationResult<?> result) {
		// A null result prints nothing, not even its header.
		if(result == null) {
			return;
		}
		System.out.println();
		System.out.println("Result for:" + header);
		System.out.println("General Verdict:" + result.getRough());
		System.out.println("Successful tests count " + result.getSuccessFullAmountOfTests() + " of " + result.getAmountOfTests());
		System.out.println("Details:");
		for(TestResult eachTestResult : result.getFine()) {
			String baseState = eachTestResult.getTestState().name();
			System.out.println("Test "+eachTestResult.getTestId()+" "+baseState+": "+eachTestResult.getType());
		}
	}
}
