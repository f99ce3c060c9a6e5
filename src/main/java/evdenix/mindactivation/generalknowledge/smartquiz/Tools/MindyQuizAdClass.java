/*
 * Holds a set of boolean switches plus a version string and a notification text, all public and
 * mutable. The no-argument constructor keeps the declared defaults, while the full constructor
 * overwrites every field from its arguments. toString reports only two of the flags.
 */
package evdenix.mindactivation.generalknowledge.smartquiz.Tools;

public class MindyQuizAdClass {

    /**
     * Defaults: every flag is true except isUpdate and isNotify, which start false. An instance
     * made with the no-argument constructor keeps these values.
     */
    public boolean isGoogleFirst = true, isGoogleSecond =true, isGoogleThird = true, isGoogleForth = true, isGoogleFifth = true, isGoogleSixth = true, isGoogleSeventh = true, isGoogleEighth = true, isGoogleNinth = true,
    isGoogleTenth = true, isGoogleEleventh = true, isGoogleTwelfth = true, isGoogleThirteenth = true, isGoogleFourteenth = true,
            isGoogleFifteenth = true, isGoogleSixteenth = true, isGoogleSeventeenth = true,isGoogle = true, isSelfList = true, isSelfListHot = true, isProfile = true, isUpdate = false, isSelfFBReward  = true,isSelfGoogleReward = true,isSelfNativeReward = true, isNotify = false;
    public String isVersion = "1.0", isNotification = "Mindy Quiz";



    @Override
    public String toString() {
        // Prints isGoogleFirst under label 1 and isSelfList under label 2, so a default instance
        // gives "1: true 2: true"; no other field appears.
        return "1: " + isGoogleFirst + " 2: " + isSelfList;
    }

    /**
     * The parameter order differs from the field declarations: isGoogle comes first, and isUpdate
     * and isProfile come before isSelfList. Positional calls must follow this signature, not the
     * field list.
     */
    public MindyQuizAdClass(boolean isGoogle,boolean isGoogleFirst, boolean isGoogleSecond, boolean isGoogleThird, boolean isGoogleForth,
                            boolean isGoogleFifth, boolean isGoogleSixth, boolean isGoogleSeventh, boolean isGoogleEighth,
                            boolean isGoogleNinth, boolean isGoogleTenth, boolean isGoogleEleventh, boolean isGoogleTwelfth,
                            boolean isGoogleThirteenth, boolean isGoogleFourteenth, boolean isGoogleFifteenth, boolean isGoogleSixteenth,
                            boolean isGoogleSeventeenth,boolean isUpdate,boolean isProfile, boolean isSelfList,boolean isSelfListHot,
                            boolean isSelfFBReward, boolean isSelfGoogleReward, boolean isSelfNativeReward,
                            String isVersion, boolean isNotify, String isNotification)
    {
        this.isGoogle = isGoogle;
        this.isGoogleFirst = isGoogleFirst;
        this.isGoogleSecond = isGoogleSecond;
        this.isGoogleThird = isGoogleThird;
        this.isGoogleForth = isGoogleForth;
        this.isGoogleFifth = isGoogleFifth;
        this.isGoogleSixth = isGoogleSixth;
        this.isGoogleSeventh = isGoogleSeventh;
        this.isGoogleEighth = isGoogleEighth;
        this.isGoogleNinth= isGoogleNinth;
        this.isGoogleTenth = isGoogleTenth;
        this.isGoogleEleventh = isGoogleEleventh;
        this.isGoogleTwelfth = isGoogleTwelfth;
        this.isGoogleThirteenth = isGoogleThirteenth;
        this.isGoogleFourteenth = isGoogleFourteenth;
        this.isGoogleFifteenth = isGoogleFifteenth;
        this.isGoogleSixteenth = isGoogleSixteenth;
        this.isGoogleSeventeenth = isGoogleSeventeenth;
        this.isUpdate = isUpdate;
        this.isProfile = isProfile;
        this.isSelfList = isSelfList;
        this.isSelfListHot = isSelfListHot;
        this.isSelfFBReward = isSelfFBReward;
        this.isSelfGoogleReward = isSelfGoogleReward;
        this.isSelfNativeReward = isSelfNativeReward;
        this.isVersion = isVersion;
        this.isNotify = isNotify;
        this.isNotification = isNotification;

    }

    /**
     * Leaves every field at its declared default.
     */
    public MindyQuizAdClass(){}
}
