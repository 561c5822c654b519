package dralavan;

import Arrays.ArrayUtils;

import Lists.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import messagesbase.messagesfromclient.PlayerHalfMapNode;

/**
 * Runs a fixed set of base rules against a half map, either all expected to pass or some expected
 * to fail.
 */
public class MapRuleVerifier<MR extends IMapRule> {
	
	@SuppressWarnings("unchecked")
	private List<IMapRule> allDralaVan = Arrays.asList(
			new CastleRule(), 
			new CorrectCoordinatesRule(), 
			new EnoughFieldTypesRule(), 
			new MapNodeCountRule(), 
			new NoIslandRule(), 
			new WaterBorderRule()
					);

	/**
	 * Returns a raw type, so the caller picks the rule class type at the call site.
	 */
	public static MapRuleVerifier of() {
		return new MapRuleVerifier<>();
	}
	
	/**
	 * All own (rules of this class) and given special purpose map rules have to be valid.
	 * 
	 * @param mapNodes
	 * @param additionalSpecialPurposeRules
	 * @throws Exception
	 */
	public void verifyAdditionalBusinessRule(List<PlayerHalfMapNode> mapNodes, Class<MR>... additionalSpecialPurposeRules) throws Exception {
		
		// Copies the list because Arrays.asList gives a fixed-size list that add would reject.
		List<IMapRule> rulesNOTToViolate =  new ArrayList<>(allDralaVan);
		
		if (ArrayUtils.hasValues(additionalSpecialPurposeRules)) {
		
			for (Class<MR> eachRule : additionalSpecialPurposeRules) {
				
				// Each extra rule class needs a public no-argument constructor, or reflection
				// throws here.
				MR rule = eachRule.getDeclaredConstructor().newInstance();
				rulesNOTToViolate.add(rule);
			}
		}
		executeRules(mapNodes, rulesNOTToViolate, EMapRuleHandling.FailIfRuleFails);
	}

	/**
	 * Rules which should be violated, will be violated, all others no. Throws exception if (all) not as defined.
	 * 
	 * @param mapNodes map to verify
	 * @param rulesWhichShouldBeViolated rules which should NOT be valid
	 * 
	 * @throws Exception if any rule is violated, which should NOT be
	 * @throws Exception if any rule is NOT violated, which should be
	 */
	public void verifyBusinessRule(List<PlayerHalfMapNode> mapNodes, Class<MR>... rulesWhichShouldBeViolated) throws Exception {
		
		List<IMapRule> rulesNOTToViolate = new ArrayList<>(allDralaVan);
		List<IMapRule> rulesToViolate = new ArrayList<>(allDralaVan);
		
		if (ArrayUtils.hasValues(rulesWhichShouldBeViolated)) {
			
			// Matches on exact class, so a subclass of a base rule is not taken as that rule.
			rulesNOTToViolate = allDralaVan.stream()
										   .filter(x -> !Arrays.stream(rulesWhichShouldBeViolated).anyMatch(y -> x.getClass().equals(y)))
										   .collect(Collectors.toList());
		}
		
		// Whatever is left after this removal is the set of base rules that must fail.
		rulesToViolate.removeAll(rulesNOTToViolate);
		
		// Passing rules run first, so a failure there throws before the expected-failure checks
		// run.
		executeRules(mapNodes, rulesNOTToViolate, EMapRuleHandling.FailIfRuleFails);
		executeRules(mapNodes, rulesToViolate, EMapRuleHandling.FailIfRulesAreNOTViolated);
	}
	
	private void executeRules(List<PlayerHalfMapNode> mapNodes, List<IMapRule> rules, EMapRuleHandling handling) throws Exception {
		
		// An empty list is a no-op, so with no expected failures the second call does nothing.
		if (!CollectionUtils.hasValue(rules)) {
			
			return;
		}
		
		// In expected-failure mode each rule is run on its own, so every rule in the list has to throw.
		if (handling == EMapRuleHandling.FailIfRulesAreNOTViolated && rules.size() > 1) {
			
			for (IMapRule eachRule : rules) {
				executeRules(mapNodes, List.of(eachRule), handling);
			}
			return;
		}
		
		Exception anyRuleFailed = null;
		
		try {
			// Stops at the first rule that throws, so later rules in the list are not run.
			rules.forEach(IRuntimeThrowConverter.unchecked(x -> x.check(mapNodes)));			
		}
		catch (Exception e) {
			
			anyRuleFailed = e;
			
			if (handling == EMapRuleHandling.FailIfRuleFails) {
			
				// The rethrown exception is the RuntimeException wrapper, not the
				// MapRuleViolatedException.
				throw e;	
			}
		}
		
		// In expected-failure mode the single rule left has to throw.
		if (anyRuleFailed == null && handling == EMapRuleHandling.FailIfRulesAreNOTViolated) {

			throw new MapRuleViolatedException(anyRuleFailed);
		}
	}
}
