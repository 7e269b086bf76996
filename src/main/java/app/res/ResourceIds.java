/*
 * Holds only public static integer data: several hundred int constants whose names start with
 * value_ and a set of int arrays whose names start with array_, with no methods and no instance
 * fields. The value_ fields are constant variables, so the compiler copies each number into every
 * class that reads it, and reading one does not make this class initialize. The arrays are built
 * once, when the class is initialized, and every reader then shares those same array objects. No
 * field refers to another, so nothing here depends on the order of declaration.
 */
package app.res;

/**
 * Declared final with no constructor, so javac adds a public no-argument one; an instance would
 * carry no state, since every field is static, and no subclass can be written.
 */
public final class ResourceIds {
    /**
     * Each value_ field has a literal initializer, which makes it a constant variable: javac
     * copies the number into every class that reads it, and such a read does not cause this class
     * to be initialized. A changed number here reaches another class only once that class is
     * recompiled as well.
     */
    public static final int value_A1 = 0;

    /**
     * Values repeat across names: the 4 here is also held by value_I1, value_I3, value_J0 and
     * value_d3, among others, so a number read back at run time cannot show which name produced
     * it.
     */
    public static final int value_A4 = 4;

    /**
     * Upper-case names ending in 6 climb by one per letter from this 6, so value_M6 = 6 + 12 = 18,
     * as declared below, and the climb ends at value_T6 = 6 + 19 = 25.
     */
    public static final int value_A6 = 6;

    /**
     * Upper-case names ending in 7 climb by one per letter from 15, so value_Z7 = 15 + 25 = 40,
     * and value_a8 carries the count on at 41.
     */
    public static final int value_A7 = 15;

    /**
     * value_A8 and value_B1 are both 1. As constant expressions they can serve as switch case
     * labels, but two labels with the same value in one switch fail to compile, so these two names
     * cannot share a switch.
     */
    public static final int value_A8 = 1;

    public static final int value_B1 = 1;

    /**
     * Names ending in 2 form short runs that each begin at 0: value_B2, value_C2 and value_D2 give
     * 0, 1 and 2, while value_T2 and value_U2 give 0 and 1 again.
     */
    public static final int value_B2 = 0;

    public static final int value_B3 = 0;

    public static final int value_B6 = 7;

    public static final int value_B7 = 16;

    public static final int value_B8 = 2;

    public static final int value_C1 = 2;

    public static final int value_C2 = 1;

    public static final int value_C3 = 1;

    public static final int value_C4 = 0;

    public static final int value_C6 = 8;

    public static final int value_C7 = 17;

    /**
     * value_D0 is 3, while the upper-case 0 names from value_G0 onward start again at 0, so the
     * digit after the letter does not place a name in a single sequence.
     */
    public static final int value_D0 = 3;

    public static final int value_D2 = 2;

    public static final int value_D3 = 2;

    public static final int value_D4 = 1;

    public static final int value_D6 = 9;

    public static final int value_D7 = 18;

    /**
     * value_E1 drops back to 0 after value_C1 = 2 and then rises by one per letter, so value_Z1 =
     * 0 + 21 = 21; value_a1 repeats 21 instead of stepping to 22.
     */
    public static final int value_E1 = 0;

    public static final int value_E5 = 0;

    public static final int value_E6 = 10;

    public static final int value_E7 = 19;

    /**
     * Names with no digit after the letter run from 0 at value_F up to 11 at value_Q, restart at
     * value_S = 1, and restart again at value_l = 0 and value_v = 0.
     */
    public static final int value_F = 0;

    public static final int value_F1 = 1;

    public static final int value_F3 = 1;

    public static final int value_F4 = 0;

    public static final int value_F6 = 11;

    public static final int value_F7 = 20;

    public static final int value_G = 1;

    /**
     * value_H0 is 1 but value_I0 is 3, so 2 is skipped; from value_I0 on, each upper-case 0 name
     * is its letter's distance from G plus one, e.g. value_Z0 = 19 + 1 = 20.
     */
    public static final int value_G0 = 0;

    public static final int value_G1 = 2;

    public static final int value_G3 = 2;

    public static final int value_G4 = 1;

    public static final int value_G6 = 12;

    public static final int value_G7 = 21;

    public static final int value_H = 2;

    public static final int value_H0 = 1;

    public static final int value_H1 = 3;

    public static final int value_H3 = 3;

    public static final int value_H6 = 13;

    public static final int value_H7 = 22;

    public static final int value_I = 3;

    public static final int value_I0 = 3;

    public static final int value_I1 = 4;

    public static final int value_I3 = 4;

    public static final int value_I6 = 14;

    public static final int value_I7 = 23;

    public static final int value_J = 4;

    public static final int value_J0 = 4;

    public static final int value_J1 = 5;

    /**
     * value_I3 is 4 and value_J3 is 6, so adding one to value_I3 gives 5, which is not value_J3;
     * numbers for neighbouring names cannot be derived by arithmetic.
     */
    public static final int value_J3 = 6;

    /**
     * Names ending in 4 form several short runs from 0: value_C4 and value_D4, value_F4 and
     * value_G4, then value_J4 through value_L4 give 0, 1 and 2 again.
     */
    public static final int value_J4 = 0;

    public static final int value_J6 = 15;

    public static final int value_J7 = 24;

    public static final int value_K = 5;

    public static final int value_K0 = 5;

    public static final int value_K1 = 6;

    public static final int value_K3 = 7;

    public static final int value_K4 = 1;

    /**
     * value_E5, value_K5 and value_N5 all hold 0; the run that follows climbs from value_O5 = 1 to
     * value_W5 = 9.
     */
    public static final int value_K5 = 0;

    public static final int value_K6 = 16;

    public static final int value_K7 = 25;

    public static final int value_L = 6;

    public static final int value_L0 = 6;

    public static final int value_L1 = 7;

    public static final int value_L3 = 8;

    public static final int value_L4 = 2;

    public static final int value_L6 = 17;

    public static final int value_L7 = 26;

    public static final int value_M = 7;

    public static final int value_M0 = 7;

    public static final int value_M1 = 8;

    public static final int value_M3 = 9;

    public static final int value_M6 = 18;

    public static final int value_M7 = 27;

    public static final int value_N = 8;

    public static final int value_N0 = 8;

    public static final int value_N1 = 9;

    public static final int value_N4 = 0;

    public static final int value_N5 = 0;

    public static final int value_N6 = 19;

    public static final int value_N7 = 28;

    public static final int value_O = 9;

    public static final int value_O0 = 9;

    public static final int value_O1 = 10;

    /**
     * value_O3 goes back to 0 after value_M3 = 9, and the ten upper-case 3 names from here count
     * up to value_X3 = 9; value_Z3 is 0 once more.
     */
    public static final int value_O3 = 0;

    public static final int value_O4 = 1;

    public static final int value_O5 = 1;

    public static final int value_O6 = 20;

    public static final int value_O7 = 29;

    public static final int value_P = 10;

    public static final int value_P0 = 10;

    public static final int value_P1 = 11;

    public static final int value_P3 = 1;

    public static final int value_P4 = 2;

    public static final int value_P5 = 2;

    public static final int value_P6 = 21;

    public static final int value_P7 = 30;

    public static final int value_Q = 11;

    public static final int value_Q0 = 11;

    public static final int value_Q1 = 12;

    public static final int value_Q3 = 2;

    public static final int value_Q5 = 3;

    public static final int value_Q6 = 22;

    public static final int value_Q7 = 31;

    public static final int value_R0 = 12;

    public static final int value_R1 = 13;

    public static final int value_R3 = 3;

    public static final int value_R5 = 4;

    public static final int value_R6 = 23;

    public static final int value_R7 = 32;

    /**
     * value_S is 1, not 12: the digitless run that ended at value_Q = 11 does not carry on, and
     * from here value_Z = 1 + 7 = 8.
     */
    public static final int value_S = 1;

    public static final int value_S0 = 13;

    public static final int value_S1 = 14;

    public static final int value_S3 = 4;

    public static final int value_S5 = 5;

    public static final int value_S6 = 24;

    public static final int value_S7 = 33;

    public static final int value_T = 2;

    public static final int value_T0 = 14;

    public static final int value_T1 = 15;

    public static final int value_T2 = 0;

    public static final int value_T3 = 5;

    public static final int value_T5 = 6;

    public static final int value_T6 = 25;

    public static final int value_T7 = 34;

    public static final int value_U = 3;

    public static final int value_U0 = 15;

    public static final int value_U1 = 16;

    public static final int value_U2 = 1;

    public static final int value_U3 = 6;

    public static final int value_U5 = 7;

    public static final int value_U7 = 35;

    public static final int value_V = 4;

    public static final int value_V0 = 16;

    public static final int value_V1 = 17;

    public static final int value_V3 = 7;

    public static final int value_V5 = 8;

    /**
     * After value_T6 = 25 the next upper-case 6 name starts again at 0; counting on through
     * value_Z6 = 4, the lower-case value_a7 = 5 continues the same steps.
     */
    public static final int value_V6 = 0;

    public static final int value_V7 = 36;

    public static final int value_W = 5;

    public static final int value_W0 = 17;

    public static final int value_W1 = 18;

    public static final int value_W3 = 8;

    public static final int value_W5 = 9;

    public static final int value_W6 = 1;

    public static final int value_W7 = 37;

    public static final int value_X = 6;

    public static final int value_X0 = 18;

    public static final int value_X1 = 19;

    public static final int value_X3 = 9;

    public static final int value_X6 = 2;

    public static final int value_X7 = 38;

    public static final int value_Y = 7;

    public static final int value_Y0 = 19;

    public static final int value_Y1 = 20;

    public static final int value_Y6 = 3;

    public static final int value_Y7 = 39;

    public static final int value_Z = 8;

    public static final int value_Z0 = 20;

    public static final int value_Z1 = 21;

    public static final int value_Z2 = 0;

    public static final int value_Z3 = 0;

    public static final int value_Z6 = 4;

    public static final int value_Z7 = 40;

    /**
     * Equal to value_Z1 above, so value_a1 == value_Z1 is true; the lower-case 1 run then climbs
     * from here, with value_b1 = 22.
     */
    public static final int value_a1 = 21;

    public static final int value_a2 = 22;

    public static final int value_a3 = 1;

    public static final int value_a4 = 1;

    public static final int value_a7 = 5;

    public static final int value_a8 = 41;

    public static final int value_b1 = 22;

    public static final int value_b2 = 23;

    public static final int value_b3 = 2;

    public static final int value_b4 = 2;

    /**
     * Lower-case names ending in 6 run from 0 here to 9 at value_k6; value_u6 restarts at 0 and
     * reaches 5 at value_z6.
     */
    public static final int value_b6 = 0;

    public static final int value_b7 = 6;

    public static final int value_b8 = 42;

    public static final int value_c0 = 0;

    public static final int value_c1 = 23;

    public static final int value_c3 = 3;

    public static final int value_c4 = 3;

    public static final int value_c5 = 0;

    public static final int value_c6 = 1;

    public static final int value_c7 = 7;

    public static final int value_c8 = 43;

    public static final int value_d0 = 1;

    public static final int value_d1 = 24;

    public static final int value_d2 = 0;

    public static final int value_d3 = 4;

    public static final int value_d4 = 4;

    public static final int value_d5 = 1;

    public static final int value_d6 = 2;

    public static final int value_d7 = 8;

    public static final int value_d8 = 44;

    public static final int value_e1 = 25;

    public static final int value_e2 = 1;

    public static final int value_e3 = 5;

    public static final int value_e4 = 5;

    public static final int value_e5 = 2;

    public static final int value_e6 = 3;

    public static final int value_e7 = 9;

    public static final int value_e8 = 45;

    /**
     * value_f0 restarts at 0 after value_d0 = 1, and from here value_z0 = 0 + 20 = 20.
     */
    public static final int value_f0 = 0;

    public static final int value_f1 = 26;

    public static final int value_f4 = 6;

    public static final int value_f5 = 3;

    public static final int value_f6 = 4;

    public static final int value_f7 = 10;

    public static final int value_f8 = 46;

    public static final int value_g0 = 1;

    public static final int value_g1 = 27;

    public static final int value_g3 = 0;

    public static final int value_g4 = 7;

    public static final int value_g5 = 4;

    public static final int value_g6 = 5;

    /**
     * value_f7 is 10, this is 12, and value_h7 is 14, so value_g7 minus value_f7 is 2, not 1, and
     * value_h7 minus value_g7 is 2 as well.
     */
    public static final int value_g7 = 12;

    public static final int value_g8 = 47;

    public static final int value_h0 = 2;

    public static final int value_h1 = 28;

    public static final int value_h3 = 1;

    /**
     * value_g4 is 7 and value_h4 jumps to 11, after which value_i4 is 12; the lower-case 4 run
     * then restarts at value_k4 = 0.
     */
    public static final int value_h4 = 11;

    public static final int value_h6 = 6;

    public static final int value_h7 = 14;

    public static final int value_h8 = 48;

    public static final int value_i0 = 3;

    public static final int value_i1 = 29;

    public static final int value_i3 = 2;

    public static final int value_i4 = 12;

    public static final int value_i5 = 0;

    public static final int value_i6 = 7;

    public static final int value_i8 = 49;

    public static final int value_j0 = 4;

    public static final int value_j1 = 30;

    public static final int value_j3 = 3;

    public static final int value_j5 = 1;

    public static final int value_j6 = 8;

    /**
     * value_j7 and value_l7 are both 0; the lower-case 7 run then counts from value_m7 = 1 to
     * value_z7 = 14.
     */
    public static final int value_j7 = 0;

    public static final int value_j8 = 50;

    public static final int value_k0 = 5;

    public static final int value_k1 = 31;

    public static final int value_k3 = 4;

    public static final int value_k4 = 0;

    public static final int value_k5 = 2;

    public static final int value_k6 = 9;

    public static final int value_k8 = 51;

    public static final int value_l = 0;

    public static final int value_l0 = 6;

    public static final int value_l1 = 32;

    public static final int value_l3 = 5;

    public static final int value_l4 = 1;

    public static final int value_l5 = 3;

    public static final int value_l7 = 0;

    public static final int value_l8 = 52;

    public static final int value_m = 1;

    public static final int value_m0 = 7;

    public static final int value_m1 = 33;

    public static final int value_m3 = 6;

    public static final int value_m4 = 2;

    public static final int value_m5 = 4;

    public static final int value_m7 = 1;

    public static final int value_m8 = 53;

    public static final int value_n = 2;

    public static final int value_n0 = 8;

    public static final int value_n1 = 34;

    public static final int value_n3 = 7;

    public static final int value_n4 = 3;

    public static final int value_n5 = 5;

    public static final int value_n7 = 2;

    public static final int value_n8 = 54;

    public static final int value_o = 3;

    public static final int value_o0 = 9;

    public static final int value_o1 = 35;

    public static final int value_o3 = 8;

    public static final int value_o4 = 4;

    public static final int value_o5 = 6;

    public static final int value_o7 = 3;

    public static final int value_o8 = 55;

    public static final int value_p = 4;

    public static final int value_p0 = 10;

    public static final int value_p1 = 36;

    public static final int value_p3 = 9;

    /**
     * value_o4 is 4 and value_p4 is 6, so 5 is skipped; the run then rises by one to value_t4 =
     * 10.
     */
    public static final int value_p4 = 6;

    public static final int value_p5 = 7;

    public static final int value_p7 = 4;

    public static final int value_p8 = 56;

    public static final int value_q = 5;

    public static final int value_q0 = 11;

    public static final int value_q1 = 37;

    public static final int value_q3 = 10;

    public static final int value_q4 = 7;

    public static final int value_q5 = 8;

    public static final int value_q7 = 5;

    /**
     * value_p8 is 56 and this is 59, so no name ending in 8 holds 57 or 58; the run then rises by
     * one again up to value_x8 = 66, and value_z8 is 0.
     */
    public static final int value_q8 = 59;

    public static final int value_r = 6;

    public static final int value_r0 = 12;

    /**
     * value_q1 is 37 and value_r1 is 39, so 38 is skipped before value_s1 = 40 and value_t1 = 41.
     */
    public static final int value_r1 = 39;

    public static final int value_r3 = 11;

    public static final int value_r4 = 8;

    public static final int value_r5 = 9;

    public static final int value_r7 = 6;

    public static final int value_r8 = 60;

    public static final int value_s = 7;

    public static final int value_s0 = 13;

    public static final int value_s1 = 40;

    public static final int value_s2 = 0;

    public static final int value_s3 = 12;

    public static final int value_s4 = 9;

    public static final int value_s5 = 10;

    public static final int value_s7 = 7;

    public static final int value_s8 = 61;

    public static final int value_t0 = 14;

    public static final int value_t1 = 41;

    public static final int value_t2 = 1;

    public static final int value_t3 = 13;

    public static final int value_t4 = 10;

    public static final int value_t5 = 11;

    public static final int value_t7 = 8;

    public static final int value_t8 = 62;

    public static final int value_u0 = 15;

    public static final int value_u3 = 14;

    public static final int value_u5 = 12;

    public static final int value_u6 = 0;

    public static final int value_u7 = 9;

    public static final int value_u8 = 63;

    public static final int value_v = 0;

    public static final int value_v0 = 16;

    public static final int value_v3 = 15;

    public static final int value_v5 = 13;

    public static final int value_v6 = 1;

    public static final int value_v7 = 10;

    public static final int value_v8 = 64;

    public static final int value_w = 1;

    public static final int value_w0 = 17;

    public static final int value_w2 = 0;

    public static final int value_w3 = 16;

    public static final int value_w4 = 0;

    public static final int value_w6 = 2;

    public static final int value_w7 = 11;

    public static final int value_w8 = 65;

    public static final int value_x = 2;

    public static final int value_x0 = 18;

    public static final int value_x1 = 0;

    /**
     * value_w3 is 16 and value_x3 is 19, a jump of three, after which value_y3 and value_z3 climb
     * by one to 21.
     */
    public static final int value_x3 = 19;

    public static final int value_x4 = 1;

    public static final int value_x6 = 3;

    public static final int value_x7 = 12;

    public static final int value_x8 = 66;

    public static final int value_y0 = 19;

    public static final int value_y1 = 1;

    public static final int value_y3 = 20;

    public static final int value_y4 = 2;

    public static final int value_y6 = 4;

    public static final int value_y7 = 13;

    public static final int value_z0 = 20;

    public static final int value_z3 = 21;

    public static final int value_z4 = 3;

    public static final int value_z6 = 5;

    public static final int value_z7 = 14;

    /**
     * The last value_ field; like value_A1 it holds 0, so among constants 0 is shared by more
     * names than any single meaning could tell apart.
     */
    public static final int value_z8 = 0;

    /**
     * 29 elements, indexes 0 to 28, in ascending order. Unlike the value_ fields this is not a
     * compile-time constant, so no copy is compiled into callers: the array is created when this
     * class is initialized, for instance when any array field is first read, and every reader sees
     * that one object.
     */
    public static final int[] array_a = new int[]{
        2130968664, 2130968671, 2130968672, 2130968888, 2130968889,
        2130968890, 2130968891, 2130968892, 2130968893, 2130968936,
        2130968961, 2130968962, 2130968996, 2130969121, 2130969129,
        2130969136, 2130969137, 2130969141, 2130969160, 2130969187,
        2130969321, 2130969500, 2130969568, 2130969577, 2130969578,
        2130969738, 2130969742, 2130969872, 2130969886
    };

    /**
     * One element, so index 0 is the only valid index; 16842931 also opens array_m2, array_R2 and
     * array_x5.
     */
    public static final int[] array_b = new int[]{16842931};

    /**
     * One element; the same 16843071 is element 0 of array_C0.
     */
    public static final int[] array_c = new int[]{16843071};

    /**
     * Length 0: any index, even 0, throws ArrayIndexOutOfBoundsException, and a loop over it runs
     * zero times. It is a distinct object from array_y, which is also empty, so array_d == array_y
     * is false.
     */
    public static final int[] array_d = new int[]{};

    /**
     * Six elements. Its indexes 0 and 1 hold the same numbers as indexes 0 and 1 of array_a, and
     * its index 5, 2130969886, equals array_a index 28.
     */
    public static final int[] array_e = new int[]{
        2130968664, 2130968671, 2130968823, 2130969121, 2130969742,
        2130969886
    };

    public static final int[] array_f = new int[]{2130969023, 2130969169};

    /**
     * Eight elements in ascending order, so the single smaller number, 16842994, sits at index 0
     * ahead of the seven larger ones.
     */
    public static final int[] array_g = new int[]{
        16842994, 2130968727, 2130968730, 2130969309, 2130969310,
        2130969494, 2130969678, 2130969684
    };

    /**
     * Holds the same six numbers in the same order as array_n6, yet the two are separate objects:
     * array_h == array_n6 is false while java.util.Arrays.equals(array_h, array_n6) is true.
     */
    public static final int[] array_h = new int[]{
        16843036, 16843156, 16843157, 16843158, 16843532,
        16843533
    };

    /**
     * Two elements; 16843161 at index 1 is also index 0 of array_j and the only element of
     * array_o6.
     */
    public static final int[] array_i = new int[]{16842960, 16843161};

    public static final int[] array_j = new int[]{
        16843161, 16843849, 16843850, 16843851
    };

    /**
     * Eight elements; 2130968996 sits at index 3 here but at index 12 in array_a and at index 0 in
     * array_p2, so one number has a different position in each array.
     */
    public static final int[] array_k = new int[]{
        16842964, 16843919, 16844096, 2130968996, 2130969026,
        2130969296, 2130969297, 2130969727
    };

    public static final int[] array_t = new int[]{
        2130969718, 2130969719, 2130969723, 2130969724
    };

    public static final int[] array_u = new int[]{
        2130969291, 2130969292, 2130969293
    };

    /**
     * Length 0, like array_d but a separate object; code that tests for it must check length, not
     * identity.
     */
    public static final int[] array_y = new int[]{};

    public static final int[] array_z = new int[]{
        16843033, 2130969708, 2130969870, 2130969871
    };

    public static final int[] array_A = new int[]{
        16843074, 2130969866, 2130969867, 2130969868
    };

    /**
     * Seven elements; 16842804 at index 0 here also opens array_C, array_F0, array_M4, array_y8
     * and array_D8.
     */
    public static final int[] array_B = new int[]{
        16842804, 16843117, 16843118, 16843119, 16843120,
        16843666, 16843667
    };

    /**
     * 22 elements, indexes 0 to 21, ascending; 2130969097, 2130969106, 2130969785 and 2130969840
     * here also appear in array_U6.
     */
    public static final int[] array_C = new int[]{
        16842804, 2130968658, 2130968659, 2130968660, 2130968661,
        2130968662, 2130968977, 2130968978, 2130968979, 2130968980,
        2130968982, 2130968983, 2130968984, 2130968985, 2130969000,
        2130969060, 2130969097, 2130969106, 2130969215, 2130969301,
        2130969785, 2130969840
    };

    /**
     * 127 elements, indexes 0 to 126, in ascending order from 16842839 at index 0 to 2130969976 at
     * index 126; its length matches array_k2 though the contents differ.
     */
    public static final int[] array_D = new int[]{
        16842839, 16842926, 2130968579, 2130968580, 2130968581,
        2130968582, 2130968583, 2130968584, 2130968585, 2130968586,
        2130968587, 2130968588, 2130968589, 2130968590, 2130968591,
        2130968593, 2130968594, 2130968595, 2130968596, 2130968597,
        2130968598, 2130968599, 2130968600, 2130968601, 2130968602,
        2130968603, 2130968604, 2130968605, 2130968606, 2130968607,
        2130968608, 2130968609, 2130968610, 2130968611, 2130968616,
        2130968618, 2130968619, 2130968620, 2130968621, 2130968657,
        2130968700, 2130968719, 2130968720, 2130968721, 2130968722,
        2130968723, 2130968732, 2130968733, 2130968768, 2130968779,
        2130968836, 2130968837, 2130968838, 2130968840, 2130968841,
        2130968842, 2130968843, 2130968861, 2130968863, 2130968875,
        2130968904, 2130968958, 2130968959, 2130968960, 2130968964,
        2130968969, 2130968989, 2130968990, 2130968993, 2130968994,
        2130968995, 2130969136, 2130969154, 2130969305, 2130969306,
        2130969307, 2130969308, 2130969311, 2130969312, 2130969313,
        2130969314, 2130969315, 2130969316, 2130969317, 2130969318,
        2130969319, 2130969532, 2130969533, 2130969534, 2130969567,
        2130969569, 2130969585, 2130969587, 2130969588, 2130969589,
        2130969623, 2130969631, 2130969632, 2130969633, 2130969695,
        2130969696, 2130969750, 2130969808, 2130969810, 2130969811,
        2130969812, 2130969814, 2130969815, 2130969816, 2130969817,
        2130969828, 2130969829, 2130969890, 2130969891, 2130969893,
        2130969894, 2130969953, 2130969967, 2130969968, 2130969969,
        2130969970, 2130969971, 2130969972, 2130969973, 2130969974,
        2130969975, 2130969976
    };

    /**
     * Twelve elements, indexes 0 to 11.
     */
    public static final int[] array_E = new int[]{
        2130968665, 2130968675, 2130968676, 2130968678, 2130968679,
        2130968680, 2130969138, 2130969139, 2130969397, 2130969508,
        2130969951, 2130969952
    };

    public static final int[] array_R = new int[]{
        16843065, 2130969126, 2130969163, 2130969435, 2130969671,
        2130969673, 2130969903, 2130969906, 2130969911
    };

    /**
     * Sixteen elements, indexes 0 to 15; seven consecutive numbers, 2130969043 through 2130969049,
     * occupy indexes 2 to 8.
     */
    public static final int[] array_a0 = new int[]{
        2130968673, 2130968996, 2130969043, 2130969044, 2130969045,
        2130969046, 2130969047, 2130969048, 2130969049, 2130969130,
        2130969418, 2130969499, 2130969524, 2130969526, 2130969527,
        2130969599
    };

    public static final int[] array_b0 = new int[]{
        16843072, 2130969181
    };

    /**
     * 22 elements; indexes 13 through 19 hold exactly the seven numbers of array_J2 in the same
     * order.
     */
    public static final int[] array_e0 = new int[]{
        16843039, 16843040, 16843840, 2130968673, 2130968687,
        2130968688, 2130968689, 2130968690, 2130968691, 2130968693,
        2130968694, 2130968695, 2130969112, 2130969349, 2130969350,
        2130969351, 2130969524, 2130969526, 2130969527, 2130969530,
        2130969639, 2130969647
    };

    public static final int[] array_A0 = new int[]{2130968623};

    public static final int[] array_B0 = new int[]{
        2130969584, 2130969670
    };

    /**
     * Thirteen elements; its index 0 matches array_c's only element and its index 1 matches
     * array_b0 index 0.
     */
    public static final int[] array_C0 = new int[]{
        16843071, 16843072, 2130968743, 2130968744, 2130968745,
        2130968747, 2130968748, 2130968751, 2130968894, 2130968895,
        2130968897, 2130968898, 2130968900
    };

    public static final int[] array_E0 = new int[]{
        16843016, 2130968765, 2130968766, 2130968767
    };

    /**
     * 42 elements, indexes 0 to 41, ascending; the seven smaller numbers fill indexes 0 to 6.
     */
    public static final int[] array_F0 = new int[]{
        16842804, 16842901, 16842904, 16842923, 16843039,
        16843087, 16843237, 2130968771, 2130968772, 2130968776,
        2130968777, 2130968780, 2130968781, 2130968782, 2130968784,
        2130968785, 2130968786, 2130968787, 2130968788, 2130968789,
        2130968790, 2130968795, 2130968796, 2130968797, 2130968799,
        2130968816, 2130968817, 2130968818, 2130968819, 2130968820,
        2130968821, 2130968822, 2130969010, 2130969128, 2130969142,
        2130969146, 2130969602, 2130969639, 2130969647, 2130969675,
        2130969830, 2130969845
    };

    public static final int[] array_u1 = new int[]{
        2130968770, 2130968791, 2130968792, 2130968793, 2130969634,
        2130969685, 2130969686
    };

    public static final int[] array_v1 = new int[]{
        2130969164, 2130969166, 2130969167
    };

    public static final int[] array_w1 = new int[]{
        2130968812, 2130968815
    };

    public static final int[] array_z1 = new int[]{
        2130968813, 2130969380, 2130969635
    };

    /**
     * 24 elements, indexes 0 to 23; eight consecutive numbers, 2130969028 through 2130969035, fill
     * indexes 4 to 11.
     */
    public static final int[] array_D1 = new int[]{
        2130968827, 2130968828, 2130968829, 2130968902, 2130969028,
        2130969029, 2130969030, 2130969031, 2130969032, 2130969033,
        2130969034, 2130969035, 2130969042, 2130969108, 2130969400,
        2130969616, 2130969618, 2130969728, 2130969872, 2130969874,
        2130969875, 2130969882, 2130969885, 2130969889
    };

    public static final int[] array_c2 = new int[]{
        2130969229, 2130969230
    };

    public static final int[] array_f2 = new int[]{
        16843173, 16843551, 16844359, 2130968624, 2130969211
    };

    public static final int[] array_g2 = new int[]{
        16843015, 2130968724, 2130968734, 2130968735
    };

    /**
     * 124 elements, indexes 0 to 123. It holds 2130969249 between 2130969248 and 2130969250, which
     * array_k2 lacks, so after that point the same number sits at a different index in the two
     * arrays.
     */
    public static final int[] array_h2 = new int[]{
        16842948, 16842960, 16842972, 16842996, 16842997,
        16842999, 16843000, 16843001, 16843002, 16843039,
        16843040, 16843071, 16843072, 16843551, 16843552,
        16843553, 16843554, 16843555, 16843556, 16843557,
        16843558, 16843559, 16843560, 16843701, 16843702,
        16843770, 16843840, 2130968632, 2130968633, 2130968682,
        2130968683, 2130968684, 2130968764, 2130968883, 2130968884,
        2130968976, 2130969077, 2130969078, 2130969079, 2130969080,
        2130969081, 2130969082, 2130969083, 2130969084, 2130969085,
        2130969086, 2130969087, 2130969088, 2130969089, 2130969091,
        2130969092, 2130969093, 2130969094, 2130969095, 2130969117,
        2130969231, 2130969232, 2130969233, 2130969234, 2130969235,
        2130969236, 2130969237, 2130969238, 2130969239, 2130969240,
        2130969241, 2130969242, 2130969243, 2130969244, 2130969245,
        2130969246, 2130969247, 2130969248, 2130969249, 2130969250,
        2130969251, 2130969252, 2130969253, 2130969254, 2130969255,
        2130969256, 2130969257, 2130969258, 2130969259, 2130969260,
        2130969261, 2130969262, 2130969263, 2130969264, 2130969265,
        2130969266, 2130969267, 2130969268, 2130969269, 2130969270,
        2130969271, 2130969272, 2130969273, 2130969274, 2130969275,
        2130969276, 2130969278, 2130969279, 2130969280, 2130969281,
        2130969282, 2130969283, 2130969284, 2130969285, 2130969286,
        2130969289, 2130969294, 2130969488, 2130969489, 2130969542,
        2130969554, 2130969560, 2130969579, 2130969580, 2130969581,
        2130969914, 2130969916, 2130969918, 2130969958
    };

    /**
     * 120 elements, indexes 0 to 119, ascending; it shares long runs with array_h2 and array_k2
     * but not their exact contents.
     */
    public static final int[] array_i2 = new int[]{
        16842948, 16842965, 16842966, 16842967, 16842968,
        16842969, 16842972, 16842996, 16842997, 16842998,
        16842999, 16843000, 16843001, 16843002, 16843039,
        16843040, 16843071, 16843072, 16843699, 16843700,
        16843701, 16843702, 16843840, 16844091, 16844092,
        2130968682, 2130968683, 2130968684, 2130968764, 2130968804,
        2130968805, 2130968806, 2130968807, 2130968808, 2130968880,
        2130968883, 2130968884, 2130969077, 2130969078, 2130969079,
        2130969080, 2130969081, 2130969082, 2130969083, 2130969084,
        2130969085, 2130969086, 2130969087, 2130969088, 2130969089,
        2130969091, 2130969092, 2130969093, 2130969094, 2130969095,
        2130969117, 2130969223, 2130969231, 2130969232, 2130969233,
        2130969234, 2130969235, 2130969236, 2130969237, 2130969238,
        2130969239, 2130969240, 2130969241, 2130969242, 2130969243,
        2130969244, 2130969245, 2130969246, 2130969247, 2130969248,
        2130969249, 2130969250, 2130969251, 2130969252, 2130969253,
        2130969254, 2130969255, 2130969256, 2130969257, 2130969258,
        2130969259, 2130969260, 2130969261, 2130969262, 2130969263,
        2130969264, 2130969265, 2130969266, 2130969267, 2130969268,
        2130969269, 2130969270, 2130969271, 2130969272, 2130969273,
        2130969274, 2130969275, 2130969276, 2130969278, 2130969279,
        2130969280, 2130969281, 2130969282, 2130969283, 2130969284,
        2130969285, 2130969286, 2130969289, 2130969290, 2130969294
    };

    public static final int[] array_j2 = new int[]{
        2130968886, 2130969559
    };

    /**
     * 127 elements, indexes 0 to 126. It goes from 2130969271 straight to 2130969273 and from
     * 2130969248 to 2130969250, so it is not a copy of array_h2 with entries appended.
     */
    public static final int[] array_k2 = new int[]{
        16842948, 16842960, 16842972, 16842996, 16842997,
        16842999, 16843000, 16843001, 16843002, 16843039,
        16843040, 16843071, 16843072, 16843189, 16843190,
        16843551, 16843552, 16843553, 16843554, 16843555,
        16843556, 16843557, 16843558, 16843559, 16843560,
        16843701, 16843702, 16843770, 16843840, 2130968632,
        2130968633, 2130968682, 2130968683, 2130968684, 2130968764,
        2130968879, 2130968883, 2130968884, 2130968956, 2130968976,
        2130969077, 2130969078, 2130969079, 2130969080, 2130969081,
        2130969082, 2130969083, 2130969084, 2130969085, 2130969086,
        2130969087, 2130969088, 2130969089, 2130969091, 2130969092,
        2130969093, 2130969094, 2130969095, 2130969117, 2130969231,
        2130969232, 2130969233, 2130969234, 2130969235, 2130969236,
        2130969237, 2130969238, 2130969239, 2130969240, 2130969241,
        2130969242, 2130969243, 2130969244, 2130969245, 2130969246,
        2130969247, 2130969248, 2130969250, 2130969251, 2130969252,
        2130969253, 2130969254, 2130969255, 2130969256, 2130969257,
        2130969258, 2130969259, 2130969260, 2130969261, 2130969262,
        2130969263, 2130969264, 2130969265, 2130969266, 2130969267,
        2130969268, 2130969269, 2130969270, 2130969271, 2130969273,
        2130969274, 2130969275, 2130969276, 2130969278, 2130969279,
        2130969280, 2130969281, 2130969282, 2130969283, 2130969284,
        2130969285, 2130969286, 2130969289, 2130969294, 2130969488,
        2130969489, 2130969542, 2130969554, 2130969560, 2130969581,
        2130969916, 2130969918
    };

    public static final int[] array_l2 = new int[]{
        2130969210, 2130969726
    };

    public static final int[] array_m2 = new int[]{
        16842931, 2130969226, 2130969227, 2130969228, 2130969277,
        2130969287, 2130969288
    };

    public static final int[] array_n2 = new int[]{
        2130968655, 2130968930, 2130968931, 2130968932, 2130968933,
        2130968934, 2130968935, 2130968937, 2130968938, 2130968939,
        2130969431
    };

    public static final int[] array_o2 = new int[]{
        2130968653, 2130968654, 2130968681, 2130968835, 2130968981,
        2130969111, 2130969694, 2130969851
    };

    /**
     * One element, 2130968996, the same number found in array_a, array_k, array_q2 and array_u2.
     */
    public static final int[] array_p2 = new int[]{2130968996};

    public static final int[] array_q2 = new int[]{
        2130968826, 2130968996, 2130969036, 2130969128, 2130969675,
        2130969679
    };

    /**
     * Two elements; index 0, 2130968685, is also the only element of array_v2.
     */
    public static final int[] array_r2 = new int[]{
        2130968685, 2130968686
    };

    public static final int[] array_u2 = new int[]{
        16842766, 2130968673, 2130968674, 2130968699, 2130968996,
        2130969010, 2130969050, 2130969051, 2130969128, 2130969140,
        2130969399, 2130969575, 2130969602, 2130969639, 2130969647,
        2130969675, 2130969943
    };

    public static final int[] array_v2 = new int[]{
        2130968685
    };

    public static final int[] array_x2 = new int[]{
        2130969199, 2130969302
    };

    /**
     * Seven consecutive numbers, 2130969098 to 2130969104, so index i holds 2130969098 + i; e.g.
     * index 6 holds 2130969104.
     */
    public static final int[] array_y2 = new int[]{
        2130969098, 2130969099, 2130969100, 2130969101, 2130969102,
        2130969103, 2130969104
    };

    public static final int[] array_z2 = new int[]{
        16844082, 16844083, 16844095, 16844143, 16844144,
        2130969096, 2130969105, 2130969106, 2130969107, 2130969926
    };

    public static final int[] array_A2 = new int[]{
        16843017, 16843264, 2130969109
    };

    /**
     * Three elements; array_F2 holds the same first and last numbers without the middle 16842960.
     */
    public static final int[] array_E2 = new int[]{
        16842755, 16842960, 16842961
    };

    public static final int[] array_F2 = new int[]{16842755, 16842961};

    public static final int[] array_G2 = new int[]{
        16843165, 16843166, 16843169, 16843170, 16843171,
        16843172, 16843265, 16843275, 16844048, 16844049,
        16844050, 16844051
    };

    public static final int[] array_H2 = new int[]{
        16843173, 16844052
    };

    public static final int[] array_I2 = new int[]{
        2130968626, 2130968696, 2130968718, 2130968903, 2130968925,
        2130969155, 2130969156, 2130969157, 2130969158, 2130969522,
        2130969604, 2130969605, 2130969607, 2130969960
    };

    /**
     * Seven elements, equal in order to array_e0 indexes 13 to 19.
     */
    public static final int[] array_J2 = new int[]{
        2130969349, 2130969350, 2130969351, 2130969524, 2130969526,
        2130969527, 2130969530
    };

    public static final int[] array_K2 = new int[]{
        16843551, 16843552, 16843553, 16843554, 16843555,
        16843556, 16843557, 16843558, 16843559, 16843560,
        16843770, 16843840, 2130968929, 2130969110, 2130969488,
        2130969490, 2130969914, 2130969916, 2130969918
    };

    /**
     * 21 elements; its first 16 match the first 16 of array_N2, but it ends with 2130969962 to
     * 2130969966 where array_N2 ends with 2130969961 to 2130969965.
     */
    public static final int[] array_L2 = new int[]{
        16843551, 16843554, 16843555, 16843556, 16843557,
        16843558, 16843559, 16843560, 16843770, 16843840,
        2130968929, 2130969110, 2130969488, 2130969490, 2130969916,
        2130969918, 2130969962, 2130969963, 2130969964, 2130969965,
        2130969966
    };

    public static final int[] array_M2 = new int[]{
        2130968929, 2130968976, 2130969110, 2130969208, 2130969490,
        2130969542, 2130969546, 2130969547, 2130969548, 2130969549,
        2130969687, 2130969916
    };

    public static final int[] array_N2 = new int[]{
        16843551, 16843554, 16843555, 16843556, 16843557,
        16843558, 16843559, 16843560, 16843770, 16843840,
        2130968929, 2130969110, 2130969488, 2130969490, 2130969916,
        2130969918, 2130969961, 2130969962, 2130969963, 2130969964,
        2130969965
    };

    public static final int[] array_O2 = new int[]{
        2130969110, 2130969490, 2130969491, 2130969492, 2130969510,
        2130969512, 2130969513, 2130969921, 2130969922, 2130969923,
        2130969955, 2130969956, 2130969957
    };

    /**
     * 81 elements, indexes 0 to 80, ascending, ending with the single number 2130969438 at index
     * 80.
     */
    public static final int[] array_P2 = new int[]{
        16842948, 16842996, 16842997, 16842999, 16843000,
        16843001, 16843002, 16843701, 16843702, 2130968682,
        2130968683, 2130968684, 2130968764, 2130968883, 2130968884,
        2130969117, 2130969231, 2130969232, 2130969233, 2130969234,
        2130969235, 2130969236, 2130969237, 2130969238, 2130969239,
        2130969240, 2130969241, 2130969242, 2130969243, 2130969244,
        2130969245, 2130969246, 2130969247, 2130969248, 2130969249,
        2130969250, 2130969251, 2130969252, 2130969253, 2130969254,
        2130969255, 2130969256, 2130969257, 2130969258, 2130969259,
        2130969260, 2130969261, 2130969262, 2130969263, 2130969264,
        2130969266, 2130969267, 2130969268, 2130969269, 2130969270,
        2130969271, 2130969272, 2130969273, 2130969274, 2130969275,
        2130969276, 2130969278, 2130969279, 2130969280, 2130969281,
        2130969282, 2130969283, 2130969284, 2130969285, 2130969286,
        2130969289, 2130969294, 2130969398, 2130969404, 2130969434,
        2130969438
    };

    public static final int[] array_Q2 = new int[]{
        16842927, 16842948, 16843046, 16843047, 16843048,
        2130968962, 2130968967, 2130969416, 2130969674
    };

    public static final int[] array_R2 = new int[]{
        16842931, 16842996, 16842997, 16843137
    };

    public static final int[] array_S2 = new int[]{
        2130969159, 2130969165
    };

    public static final int[] array_V2 = new int[]{
        16843436, 16843437
    };

    /**
     * Four consecutive numbers, 2130968666 to 2130968669, so index i holds 2130968666 + i.
     */
    public static final int[] array_W2 = new int[]{
        2130968666, 2130968667, 2130968668, 2130968669
    };

    /**
     * Six consecutive numbers, 2130969352 to 2130969357; index 5 holds 2130969352 + 5.
     */
    public static final int[] array_X2 = new int[]{
        2130969352, 2130969353, 2130969354, 2130969355, 2130969356,
        2130969357
    };

    public static final int[] array_Y2 = new int[]{
        16843296, 16843916, 2130969680, 2130969681, 2130969682,
        2130969683
    };

    public static final int[] array_f3 = new int[]{
        16842964, 16843191, 16843192, 16843193, 16843194,
        16843237, 2130968673, 2130968674, 2130968911, 2130968996,
        2130969141, 2130969143, 2130969144, 2130969145, 2130969147,
        2130969148, 2130969602, 2130969639, 2130969647, 2130969729,
        2130969730, 2130969888
    };

    public static final int[] array_A3 = new int[]{
        2130968769, 2130969634, 2130969686
    };

    public static final int[] array_E3 = new int[]{
        16843277, 2130968943, 2130968944, 2130968945, 2130968946,
        2130969505, 2130969586, 2130969981, 2130969982, 2130969983
    };

    public static final int[] array_N3 = new int[]{
        16843191, 16843192, 16843193, 16843194, 2130969178,
        2130969192, 2130969193, 2130969200, 2130969201, 2130969205
    };

    public static final int[] array_Y3 = new int[]{
        16843237, 2130968746, 2130968771, 2130968773, 2130968774,
        2130968775, 2130968776, 2130969602, 2130969639, 2130969647,
        2130969720, 2130969729, 2130969730
    };

    public static final int[] array_j4 = new int[]{
        16843015, 2130968724, 2130968726, 2130968728, 2130968729,
        2130968734, 2130968763, 2130968778, 2130969013, 2130969019,
        2130969944
    };

    public static final int[] array_u4 = new int[]{
        2130969721, 2130969722
    };

    public static final int[] array_v4 = new int[]{
        2130968963, 2130968965, 2130968966, 2130968968, 2130969216
    };

    /**
     * Both of its numbers also appear in array_j4, at indexes 5 and 10; 2130969944 is also the
     * only element of array_r6.
     */
    public static final int[] array_B4 = new int[]{
        2130968734, 2130969944
    };

    /**
     * This pair, 2130969639 then 2130969647, recurs as adjacent elements in many arrays, e.g.
     * array_X5 indexes 7 and 8.
     */
    public static final int[] array_E4 = new int[]{
        2130969639, 2130969647
    };

    public static final int[] array_H4 = new int[]{
        2130969854, 2130969855, 2130969856, 2130969907, 2130969908,
        2130969909
    };

    /**
     * Three elements; it differs from array_M4 only at index 0, 16843958 here against 16842804
     * there.
     */
    public static final int[] array_I4 = new int[]{
        16843958, 16844159, 2130969301
    };

    public static final int[] array_M4 = new int[]{
        16842804, 16844159, 2130969301
    };

    public static final int[] array_Q4 = new int[]{
        2130968814, 2130969209
    };

    public static final int[] array_R4 = new int[]{
        2130969322, 2130969324, 2130969499, 2130969739, 2130969873
    };

    public static final int[] array_S4 = new int[]{
        16842766, 16842960, 16843156, 16843230, 16843231,
        16843232
    };

    /**
     * 23 elements, indexes 0 to 22, ascending; the thirteen smaller numbers fill indexes 0 to 12.
     */
    public static final int[] array_T4 = new int[]{
        16842754, 16842766, 16842960, 16843014, 16843156,
        16843230, 16843231, 16843233, 16843234, 16843235,
        16843236, 16843237, 16843375, 2130968592, 2130968612,
        2130968614, 2130968625, 2130968887, 2130969147, 2130969148,
        2130969509, 2130969672, 2130969896
    };

    public static final int[] array_U4 = new int[]{
        16842926, 16843052, 16843053, 16843054, 16843055,
        16843056, 16843057, 2130969574, 2130969731
    };

    /**
     * Six consecutive numbers, 2130969440 to 2130969445, so index i holds 2130969440 + i.
     */
    public static final int[] array_V4 = new int[]{
        2130969440, 2130969441, 2130969442, 2130969443, 2130969444,
        2130969445
    };

    public static final int[] array_W4 = new int[]{
        2130968632, 2130968633, 2130968976, 2130969487, 2130969489,
        2130969542, 2130969579, 2130969580, 2130969581, 2130969916
    };

    public static final int[] array_X4 = new int[]{
        2130969511, 2130969514
    };

    public static final int[] array_Y4 = new int[]{
        2130968636, 2130968926, 2130969223, 2130969448, 2130969488,
        2130969676
    };

    public static final int[] array_Z4 = new int[]{
        2130968947, 2130969224
    };

    public static final int[] array_a5 = new int[]{
        2130969782, 2130969783, 2130969784
    };

    public static final int[] array_b5 = new int[]{
        16843093, 16843097, 16843173, 2130969348, 2130969639
    };

    public static final int[] array_h5 = new int[]{
        2130968673, 2130968996, 2130969176, 2130969177, 2130969183,
        2130969184, 2130969188, 2130969189, 2130969191, 2130969203,
        2130969204, 2130969205, 2130969214, 2130969417
    };

    public static final int[] array_w5 = new int[]{
        2130969120, 2130969186, 2130969419, 2130969524, 2130969530
    };

    /**
     * 35 elements, indexes 0 to 34, ascending from 16842931 to 2130969897.
     */
    public static final int[] array_x5 = new int[]{
        16842931, 16842964, 16842973, 16843039, 2130968702,
        2130968965, 2130968966, 2130968987, 2130968996, 2130969120,
        2130969177, 2130969180, 2130969182, 2130969183, 2130969184,
        2130969185, 2130969191, 2130969192, 2130969193, 2130969194,
        2130969195, 2130969196, 2130969197, 2130969198, 2130969202,
        2130969205, 2130969206, 2130969417, 2130969639, 2130969647,
        2130969732, 2130969733, 2130969734, 2130969735, 2130969897
    };

    public static final int[] array_y5 = new int[]{
        2130968811, 2130969780
    };

    public static final int[] array_z5 = new int[]{
        2130968656, 2130968972, 2130968974, 2130968975, 2130969298,
        2130969394, 2130969403, 2130969493, 2130969503, 2130969516,
        2130969603, 2130969703, 2130969704, 2130969705, 2130969706,
        2130969707, 2130969899, 2130969900, 2130969901
    };

    public static final int[] array_A5 = new int[]{
        16843126, 16843465, 2130969521
    };

    public static final int[] array_B5 = new int[]{2130969717};

    public static final int[] array_C5 = new int[]{
        16842972, 16843551, 2130969265, 2130969488, 2130969958
    };

    /**
     * One element, 2130969380, which is also index 1 of array_z1.
     */
    public static final int[] array_D5 = new int[]{2130969380};

    public static final int[] array_F5 = new int[]{
        2130969436, 2130969949
    };

    public static final int[] array_G5 = new int[]{
        2130969523, 2130969529
    };

    public static final int[] array_H5 = new int[]{
        16842948, 16842987, 16842993, 2130969052, 2130969053,
        2130969054, 2130969055, 2130969056, 2130969225, 2130969601,
        2130969693, 2130969709
    };

    public static final int[] array_I5 = new int[]{2130969171};

    public static final int[] array_J5 = new int[]{2130968692};

    public static final int[] array_L5 = new int[]{
        16842970, 16843039, 16843296, 16843364, 2130968816,
        2130968878, 2130968952, 2130969114, 2130969149, 2130969222,
        2130969582, 2130969583, 2130969620, 2130969621, 2130969736,
        2130969746, 2130969959
    };

    public static final int[] array_M5 = new int[]{
        2130968906, 2130968907, 2130968908, 2130968909, 2130968910,
        2130968912, 2130968913, 2130968914, 2130968915, 2130968916
    };

    public static final int[] array_X5 = new int[]{
        2130968894, 2130968895, 2130968896, 2130968897, 2130968898,
        2130968899, 2130968900, 2130969639, 2130969647, 2130969729,
        2130969730
    };

    /**
     * 22 elements, indexes 0 to 21; the five smaller numbers fill indexes 0 to 4.
     */
    public static final int[] array_Y5 = new int[]{
        16842766, 16842788, 16843078, 16843486, 16843487,
        2130969118, 2130969119, 2130969212, 2130969213, 2130969852,
        2130969853, 2130969857, 2130969858, 2130969859, 2130969863,
        2130969864, 2130969865, 2130969869, 2130969903, 2130969904,
        2130969905, 2130969910
    };

    public static final int[] array_Z5 = new int[]{
        2130969689, 2130969690, 2130969691
    };

    /**
     * Ten elements, indexes 0 to 9; 2130969639 and 2130969647 sit at indexes 8 and 9.
     */
    public static final int[] array_a6 = new int[]{16843039,
            2130968613, 2130968634, 2130968670, 2130968673,
            2130968674, 2130968996, 2130969395, 2130969639,
            2130969647};

    public static final int[] array_l6 = new int[]{16842930,
            16843126, 16843131, 16843362, 2130969568};

    public static final int[] array_m6 = new int[]{16842960, 2130968885};

    public static final int[] array_n6 = new int[]{16843036,
            16843156, 16843157, 16843158, 16843532,
            16843533};

    public static final int[] array_o6 = new int[]{16843161};

    public static final int[] array_p6 = new int[]{2130968953};

    public static final int[] array_q6 = new int[]{16843044,
            16843045, 16843074, 2130969677, 2130969702,
            2130969748, 2130969749, 2130969751, 2130969860,
            2130969861, 2130969862, 2130969902, 2130969912,
            2130969913};

    public static final int[] array_r6 = new int[]{2130969944};

    public static final int[] array_s6 = new int[]{16842754,
            16842994, 16843087};

    /**
     * 26 elements. Indexes 0 to 21 hold 2130969752 + i, so index 21 is 2130969773, but index 22
     * jumps to 2130969775 and index 23 to 2130969777, so the formula fails from index 22 on.
     */
    public static final int[] array_t6 = new int[]{2130969752,
            2130969753, 2130969754, 2130969755, 2130969756,
            2130969757, 2130969758, 2130969759, 2130969760,
            2130969761, 2130969762, 2130969763, 2130969764,
            2130969765, 2130969766, 2130969767, 2130969768,
            2130969769, 2130969770, 2130969771, 2130969772,
            2130969773, 2130969775, 2130969777, 2130969778,
            2130969779};

    /**
     * Sixteen elements, indexes 0 to 15; its four largest numbers also appear in array_C.
     */
    public static final int[] array_U6 = new int[]{16842901,
            16842902, 16842903, 16842904, 16842906, 16842907,
            16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969097, 2130969106, 2130969785, 2130969840};

    public static final int[] array_i7 = new int[]{2130969835};

    /**
     * 67 elements, indexes 0 to 66, ascending from 16842766 to 2130969745; the seven smaller
     * numbers fill indexes 0 to 6.
     */
    public static final int[] array_k7 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968707, 2130968708, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968919, 2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130969002, 2130969003, 2130969004, 2130969005, 2130969006, 2130969007, 2130969014, 2130969015, 2130969016, 2130969017, 2130969018, 2130969020, 2130969021, 2130969027, 2130969122, 2130969123, 2130969124, 2130969125, 2130969131, 2130969132, 2130969134, 2130969135, 2130969537, 2130969538, 2130969539, 2130969540, 2130969541, 2130969556, 2130969557, 2130969558, 2130969571, 2130969572, 2130969573, 2130969639, 2130969647, 2130969712, 2130969713, 2130969714, 2130969715, 2130969716, 2130969743, 2130969744, 2130969745};

    public static final int[] array_y8 = new int[]{16842804, 2130969008, 2130969009};

    /**
     * 30 elements, indexes 0 to 29; six consecutive numbers, 2130969876 through 2130969881, fill
     * indexes 22 to 27.
     */
    public static final int[] array_C8 = new int[]{16842927, 16843072, 2130968725, 2130968824, 2130968825, 2130968888, 2130968889, 2130968890, 2130968891, 2130968892, 2130968893, 2130969321, 2130969323, 2130969396, 2130969417, 2130969497, 2130969498, 2130969568, 2130969738, 2130969740, 2130969741, 2130969872, 2130969876, 2130969877, 2130969878, 2130969879, 2130969880, 2130969881, 2130969883, 2130969884};

    public static final int[] array_D8 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968673};

    /**
     * Twelve elements; indexes 0 to 8 are the consecutive numbers 16843552 to 16843560, so index i
     * there holds 16843552 + i.
     */
    public static final int[] array_E8 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969914};

    public static final int[] array_F8 = new int[]{16842960, 2130968663, 2130968881, 2130968882, 2130968991, 2130969224, 2130969485, 2130969542, 2130969710, 2130969915, 2130969917};

    public static final int[] array_G8 = new int[]{2130968885, 2130969595, 2130969596, 2130969597, 2130969598};

    public static final int[] array_H8 = new int[]{16842752, 16842970, 2130969525, 2130969528, 2130969850};

    public static final int[] array_I8 = new int[]{16842964, 2130968673, 2130968674};

    public static final int[] array_J8 = new int[]{16842948};

    /**
     * The last array: three elements, ascending, with 16842960 at index 0, the same number that
     * opens array_F8 and array_m6.
     */
    public static final int[] array_K8 = new int[]{16842960, 16842994, 16842995};
}
