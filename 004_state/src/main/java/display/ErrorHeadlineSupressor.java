package display;

import String.StringUtilsNew;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.IntPredicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import state.ERoughCheckState;

import testresult.TestResult;

/**
 * Runs the test methods of a verifier, check by check, and keeps what a passing test method writes
 * to System.err (its error headline among it) out of the error output.
 */
public class ErrorHeadlineSupressor {

	/**
	 * Test IDs are counted across the whole run, in the order the verifiers run, so that an ID
	 * always names the same check.
	 */
	private static int nextTestId = 1;

	/**
	 * One result per constant of the verifier's check enum, in declaration order. An empty
	 * testIDs list runs every check, otherwise only the listed ones; the others are Ignored.
	 */
	public static <E extends Enum<E>> List<TestResult<E>> executeTestMethods(Class<?> verifierClass, Object verifier, List<Integer> testIDs) {
		// The filter applies to check constants, not to single methods, so every method of a
		// selected check may run.
		return execute(verifierClass, verifier, testId -> testIDs.isEmpty() || testIDs.contains(testId));
	}

	/**
	 * Every check of the verifier as Ignored, each still with its test ID.
	 */
	public static <E extends Enum<E>> List<TestResult<E>> ignoreTestMethods(Class<?> verifierClass) {
		// A null verifier works here because no method is invoked. IDs are still used up, so later
		// verifiers keep their numbers.
		return execute(verifierClass, null, testId -> false);
	}

	/**
	 * The check constant of the test method depth frames above the caller of this method.
	 */
	public static Enum<?> getTestMethodFromAnnotation(Object verifier, int depth) {
		// skip(depth + 1) passes over this method's own frame. With depth 1 the frame found is the
		// caller's caller, which is the test method when a headline helper called from it passes
		// 1.
		StackWalker.StackFrame frame = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
				.walk(frames -> frames.skip(depth + 1).findFirst()).get();
		try {
			// The frame's parameter types tell overloads apart. Only methods declared directly on
			// the verifier's own class are found.
			Method testMethod = verifier.getClass().getDeclaredMethod(frame.getMethodName(), frame.getMethodType().parameterArray());
			return checkOf(testMethod.getAnnotation(TestMethod.class));
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException("No test method found for " + frame, e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <E extends Enum<E>> List<TestResult<E>> execute(Class<?> verifierClass, Object verifier, IntPredicate runs) {
		// grouped by their check constant, each group in execution order
		Map<Enum<?>, List<Method>> testMethodsByCheck = Stream.of(verifierClass.getDeclaredMethods())
				.filter(eachMethod -> eachMethod.isAnnotationPresent(TestMethod.class))
				.sorted(Comparator.comparingInt(ErrorHeadlineSupressor::orderOf))
				.collect(Collectors.groupingBy(eachMethod -> checkOf(eachMethod.getAnnotation(TestMethod.class))));
		// The check enum is taken from the first annotated method. A verifier with no annotated
		// method makes next() throw NoSuchElementException.
		Class<E> checkType = (Class<E>) testMethodsByCheck.keySet().iterator().next().getDeclaringClass();
		List<TestResult<E>> results = new ArrayList<>();
		// One result per constant, even one that no method carries; if such a check is selected it
		// ends as Failed.
		for (E eachCheck : checkType.getEnumConstants()) {
			// Counted for ignored checks too, so the filter never shifts any ID.
			int testId = nextTestId++;
			ERoughCheckState state = ERoughCheckState.Ignored;
			if (runs.test(testId)) {
				state = ERoughCheckState.Failed;
				for (Method eachMethod : testMethodsByCheck.getOrDefault(eachCheck, List.of())) {
					if (runPassed(eachMethod, verifier)) {
						// one passing test method is enough, the later ones need not run
						state = ERoughCheckState.Success;
						break;
					}
				}
			}
			results.add(new TestResult<>(testId, eachCheck, state));
		}
		return results;
	}

	private static int orderOf(Method testMethod) {
		ExecutionOrder order = testMethod.getAnnotation(ExecutionOrder.class);
		return order == null ? 0 : order.order();
	}

	/**
	 * Reads the annotation attribute whose type is the relevantTypeClass.
	 */
	private static Enum<?> checkOf(TestMethod annotation) {
		try {
			for (Method eachAttribute : TestMethod.class.getDeclaredMethods()) {
				// Matched by return type, so the enum named by relevantTypeClass must be the type
				// of just one attribute.
				if (eachAttribute.getReturnType() == annotation.relevantTypeClass()) {
					return (Enum<?>) eachAttribute.invoke(annotation);
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// Reached when relevantTypeClass names an enum that no attribute returns.
		throw new IllegalStateException("TestMethod has no attribute of type " + annotation.relevantTypeClass());
	}

	/**
	 * Runs the test method while holding back what it writes to System.err. A passing method's
	 * output is dropped; a failing method's output and then its exception's message go line by
	 * line through println(String) of the System.err in force before.
	 */
	private static boolean runPassed(Method testMethod, Object verifier) {
		// Kept to restore afterwards and to receive a failing method's output.
		PrintStream errorStream = System.err;
		ByteArrayOutputStream heldBack = new ByteArrayOutputStream();
		// Swapping System.err affects the whole process, so anything else written to it meanwhile
		// is held back as well.
		System.setErr(new PrintStream(heldBack, true, StandardCharsets.UTF_8));
		Throwable failure = null;
		try {
			testMethod.setAccessible(true);
			testMethod.invoke(verifier);
		} catch (ReflectiveOperationException e) {
			// An InvocationTargetException wraps what the test method threw, so its cause is
			// reported. Other reflective errors are reported as they are.
			failure = e.getCause() == null ? e : e.getCause();
		} finally {
			// Restored in finally, so an exception that is not reflective still leaves System.err
			// as it was.
			System.setErr(errorStream);
		}
		if (failure == null) {
			return true;
		}
		// Printed only after restoring, so the output reaches the earlier stream and not the
		// buffer.
		heldBack.toString(StandardCharsets.UTF_8).lines().forEach(errorStream::println);
		// A null message falls back to toString, which still names the exception class.
		StringUtilsNew.defaultIfNull(failure.getMessage(), failure.toString()).lines().forEach(errorStream::println);
		return false;
	}
}
