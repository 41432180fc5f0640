/*
 * Derives a model year and a maker name from a vehicle identification number. Both methods
 * upper-case the input with the US locale and ignore anything shorter than 17 characters. They
 * return 0 or null when nothing matches, so callers must handle those values. Characters past the
 * seventeenth are never read.
 */
package com.elmeza.driverconnect.utils;

import android.support.annotation.NonNull;

import java.util.Locale;

public final class VinHelper {

    public static final int VIN_LENGTH = 17;
    /**
     * getMake returns these strings as they are, so callers that compare makes must match this
     * spelling and case.
     */
    private static final String MAKE_CHEVROLET = "Chevrolet";
    private static final String MAKE_BUICK = "Buick";
    private static final String MAKE_CADILLAC = "Cadillac";
    private static final String MAKE_GMC = "GMC";

    private static final String MAKE_SATURN = "Saturn";
    private static final String MAKE_BMW = "BMW";
    private static final String MAKE_JEEP = "Jeep";
    private static final String MAKE_FORD = "Ford";
    private static final String MAKE_MERCEDEZBENZ = "Mercedes-Benz";
    private static final String MAKE_MAZDA = "Mazda";
    private static final String MAKE_SUBARU = "Subaru";
    private static final String MAKE_VOLVO = "Volvo";
    private static final String MAKE_CHRYSLER = "Chrysler";
    private static final String MAKE_NISSAN = "Nissan";
    private static final String MAKE_VOLKSWAGEN = "Volkswagen";
    private static final String MAKE_MITSUBISHI = "Mitsubishi";
    private static final String MAKE_AUDI = "Audi";
    private static final String MAKE_DODGE = "Dodge";
    private static final String MAKE_JAGUAR = "Jaguar";

    private VinHelper() {}

    /**
     * Takes the year from the tenth character and uses the seventh to pick the cycle: a digit
     * there keeps the 1980 to 2009 reading, and a letter adds 30.
     */
    public static int getModelYear(@NonNull String vin) {

        // Upper-casing first lets lower-case input match the letter cases below.
        vin = vin.toUpperCase(Locale.US);
        int year = 0;

        // A shorter string skips all decoding and returns 0.
        if (vin.length() >= VIN_LENGTH) {

            char seventhCharacter = vin.charAt(6);
            boolean is2010to2039 = false;
            // The seventh character only decides the offset and is not checked in any other way.
            if (!Character.isDigit(seventhCharacter)) {
                is2010to2039 = true;
            }

            char tenthCharacter = vin.charAt(9);

            // Characters with no case below, such as '0', 'O', 'Q' or 'Z', fall to default and
            // keep the year at 0, which also blocks the +30 step.
            switch (Character.toUpperCase(tenthCharacter)) {

                case 'A':
                    year = 1980;
                    break;

                case 'B':
                    year = 1981;
                    break;

                case 'C':
                    year = 1982;
                    break;

                case 'D':
                    year = 1983;
                    break;

                case 'E':
                    year = 1984;
                    break;

                case 'F':
                    year = 1985;
                    break;

                case 'G':
                    year = 1986;
                    break;

                case 'H':
                    year = 1987;
                    break;


                // I
                case 'J':
                    year = 1988;
                    break;

                case 'K':
                    year = 1989;
                    break;

                case 'L':
                    year = 1990;
                    break;

                case 'M':
                    year = 1991;
                    break;

                case 'N':
                    year = 1992;
                    break;

                case 'P':
                    year = 1993;
                    break;

                case 'R':
                    year = 1994;
                    break;

                case 'S':
                    year = 1995;
                    break;

                case 'T':
                    year = 1996;
                    break;

                // U
                case 'V':
                    year = 1997;
                    break;

                case 'W':
                    year = 1998;
                    break;

                case 'X':
                    year = 1999;
                    break;

                case 'Y':
                    year = 2000;
                    break;

                // Digits 1 to 9 continue after Y: '5' reads as 2005, or as 2035 when the seventh
                // character is a letter.
                case '1':
                    year = 2001;
                    break;

                case '2':
                    year = 2002;
                    break;

                case '3':
                    year = 2003;
                    break;

                case '4':
                    year = 2004;
                    break;

                case '5':
                    year = 2005;
                    break;

                case '6':
                    year = 2006;
                    break;

                case '7':
                    year = 2007;
                    break;

                case '8':
                    year = 2008;
                    break;

                case '9':
                    year = 2009;
                    break;

                default:
                    break;
            }

            // Example: 'A' in tenth place with a letter in seventh gives 1980 + 30 = 2010. With a
            // digit in seventh place the year stays 1980. An unknown year stays 0.
            if (is2010to2039 && year != 0) {
                year += 30;
            }
        }

        // The result is 0 for short input or an unmatched tenth character; otherwise it lies from
        // 1980 to 2039.
        return year;
    }

    /**
     * Picks the maker mostly from the second character and refines some cases by the first; a 'G'
     * in second place defers to the third. Returns null for short input or an unmatched pattern.
     */
    public static String getMake(@NonNull String vin) {

        vin = vin.toUpperCase(Locale.US);
        String make = null;

        if (vin.length() >= VIN_LENGTH) {

            char firstChar = vin.charAt(0);
            char secondChar = vin.charAt(1);
            char thirdChar = vin.charAt(2);

            // Example: '1F…' gives Ford, 'JF…' gives Subaru and 'WB…' gives BMW. 'XF…' reaches the
            // F case but matches no first-character branch, so make stays null.
            switch (Character.toUpperCase(secondChar)) {

                case 'F':

                    if (firstChar == '1' || firstChar == '4' || firstChar == '5') {
                        make = MAKE_FORD;

                    } else if (firstChar == 'J') {
                        make = MAKE_SUBARU;
                    }

                    break;
                // With 'A' second, a first 'J' gives Mitsubishi, 'W' gives Audi and 'S' gives
                // Jaguar; any other first character leaves null.
                case 'A':
                    if (firstChar == 'J') {
                        make = MAKE_MITSUBISHI;
                    } else if (firstChar == 'W') {
                        make = MAKE_AUDI;
                    } else if (firstChar == 'S') {
                        make = MAKE_JAGUAR;
                    }
                    break;

                case 'B':
                    if (firstChar == 'W') {
                        make = MAKE_BMW;
                    } else if (firstChar == '1' || firstChar == '4' || firstChar == '5') {
                        make = MAKE_DODGE;
                    }
                    break;

                // These single-character cases ignore the first character, so any first character
                // with this second one yields the same make.
                case '4': // Buick
                    make = MAKE_BUICK;
                    break;

                case '6': // Cadillac
                    make = MAKE_CADILLAC;
                    break;

                case 'C':
                    make = MAKE_CHRYSLER;
                    break;

                case '1':
                    make = MAKE_CHEVROLET;
                    break;

                case 'R':
                    make = MAKE_AUDI;
                    break;

                case 'D':
                    make = MAKE_MERCEDEZBENZ;
                    break;

                case 'J':
                    make = MAKE_JEEP;
                    break;

                // Only a first 'J' gives Nissan here; any other first character leaves null.
                case 'N':
                    if (firstChar == 'J') {
                        make = MAKE_NISSAN;
                    }
                    break;

                case 'V':
                    if (firstChar == 'Y') {
                        make = MAKE_VOLVO;
                    } else if (firstChar == 'W') {
                        make = MAKE_VOLKSWAGEN;
                    }
                    break;

                case 'M':
                    make = MAKE_MAZDA;
                    break;

                // The third character picks Chevrolet, Buick, Cadillac or Saturn, and any other
                // third character yields GMC, so this branch never returns null. For example,
                // '1G2…' gives Buick and '1GT…' gives GMC.
                case 'G': // GM
                    switch (Character.toUpperCase(thirdChar)) {
                        case '1':
                            make = MAKE_CHEVROLET;
                            break;
                        case '2':
                            make = MAKE_BUICK;
                            break;
                        case '3':
                            make = MAKE_CADILLAC;
                            break;
                        case '8':
                            make = MAKE_SATURN;
                            break;
                        default:
                            make = MAKE_GMC;
                    }
                    break;

                // A second character with no case above, such as '0' or 'Z', gives null.
                default:
                    make = null;
            }
        }

        return make;
    }
}
