package display;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import state.EHalfmap_FineCheckState;
import state.EMove_FineCheckState;
import state.ENew_FineCheckState;
import state.ERegister_FineCheckState;
import state.EState_FineCheckState;

/**
 * Marks a check of a verifier. relevantTypeClass names the verifier's check enum; the attribute of
 * that enum type names the check, the other attributes are not read.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TestMethod {

	/**
	 * Must name the enum of exactly one attribute below, because checkOf matches attributes by
	 * that type.
	 */
	Class<? extends Enum<?>> relevantTypeClass();

	/**
	 * The defaults give every attribute a value, so an annotation sets only the one its enum
	 * needs.
	 */
	ENew_FineCheckState newType() default ENew_FineCheckState.EndpointAvailable;

	ERegister_FineCheckState registerType() default ERegister_FineCheckState.EndpointAvailable;

	EHalfmap_FineCheckState mapType() default EHalfmap_FineCheckState.EndpointAvailable;

	EState_FineCheckState stateType() default EState_FineCheckState.EndpointAvailable;

	EMove_FineCheckState moveType() default EMove_FineCheckState.EndpointAvailable;
}
