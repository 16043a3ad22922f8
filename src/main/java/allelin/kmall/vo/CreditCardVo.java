/*
 * Holds the card number, expiry and birth date as separate strings, with a check that the leading
 * number parts are present.
 */
package allelin.kmall.vo;

public class CreditCardVo {

    public String cardNoPart1;
    public String cardNoPart2;
    public String cardNoPart3;
    public String cardNoPart4;

    public String validThruMonth;
    public String validThruYear;

    public String birthYY;
    public String birthMM;
    public String birthDD;

    /**
     * Returns false as soon as one of the first three number parts is null or empty, and true
     * otherwise. cardNoPart4, expiry and birth are not checked, so parts 1234, 5678 and 9012 with
     * an empty fourth part pass.
     */
    public boolean isValid(){

        if(cardNoPart1 == null || cardNoPart1.isEmpty()){
            return false;
        }

        if(cardNoPart2 == null || cardNoPart2.isEmpty()){
            return false;
        }

        if(cardNoPart3 == null || cardNoPart3.isEmpty()){
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        return "CreditCardVo{" +
                "cardNoPart1='" + cardNoPart1 + '\'' +
                ", cardNoPart2='" + cardNoPart2 + '\'' +
                ", cardNoPart3='" + cardNoPart3 + '\'' +
                ", cardNoPart4='" + cardNoPart4 + '\'' +
                ", validThruMonth='" + validThruMonth + '\'' +
                ", validThruYear='" + validThruYear + '\'' +
                ", birthYY='" + birthYY + '\'' +
                ", birthMM='" + birthMM + '\'' +
                ", birthDD='" + birthDD + '\'' +
                '}';
    }
}
