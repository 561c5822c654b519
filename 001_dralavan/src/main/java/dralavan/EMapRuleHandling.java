package dralavan;

/**
 * Tells executeRules whether a rule failure or a rule pass is the expected outcome.
 */
public enum EMapRuleHandling {

	/**
	 * Throws exception if rules are not violated because they should be violated
	 */
	FailIfRulesAreNOTViolated,
	
	
	/**
	 * Throw exception if rules are violated because they should NOT be violated
	 */
	FailIfRuleFails;
}
