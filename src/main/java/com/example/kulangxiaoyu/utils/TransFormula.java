/*
 * Estimates orientation as a quaternion q0..q3 from gyroscope and accelerometer samples, using a
 * filter with a proportional correction term only. Each IMUupdate call turns the gyro rates by the
 * cross product of the measured and the estimated gravity directions, integrates one fixed 0.01 s
 * step and renormalises. It then refreshes halfv*, v* and LinAcc_* for the getters. The halfv*
 * values from one call feed the error term of the next, so samples must go in order to one
 * instance.
 */
package com.example.kulangxiaoyu.utils;

/**
 * 与速率计算相关的公式以及方法
 *
 */
public class TransFormula {
	private double vx = .0f;
	private double vy = .0f;
	private double vz = .0f;

	/**
	 * Half the estimated gravity direction in the sensor frame, derived from the quaternion; the
	 * default (0,0,0.5) matches the identity quaternion, since 1*1-0.5+0 = 0.5.
	 */
	private double halfvx = .0f;
	private double halfvy = .0f;
	private double halfvz = 0.5f;

	private double q0 = 1f;
	private double q1 = 0;
	private double q2 = 0;
	private double q3 = 0;

	private double LinAcc_X;
	private double LinAcc_Y;
	private double LinAcc_Z;

	/**
	 * Each sample is taken to be 0.01 s after the previous one, whatever its real timing.
	 */
	private float SamplingCycle = 0.01f;
	private float twoKpDef = 1.0f;

	public TransFormula() {
	};

	/**
	 * Seeds the quaternion and derives a matching halfv* without normalising; for example,
	 * (1,0,0,0) gives halfv (0,0,0.5).
	 */
	public TransFormula(float a, float b, float c, float d) {
		q0 = a;
		q1 = b;
		q2 = c;
		q3 = d;
		halfvx = b * d - a * c;
		halfvy = b * a + c * d;
		halfvz = a * a - 0.5f + d * d;
	}

	public double getVx() {
		return vx;
	}

	public double getVy() {
		return vy;
	}

	public double getVz() {
		return vz;
	}

	public double getq0() {
		return q0;
	}

	public double getq1() {
		return q1;
	}

	public double getq2() {
		return q2;
	}

	public double getq3() {
		return q3;
	}

	public double getAccX() {
		return LinAcc_X;
	}

	public double getAccY() {
		return LinAcc_Y;
	}

	public double getAccZ() {
		return LinAcc_Z;
	}

	public void IMUupdate(double[] gyro, double[] acc) {
		// The raw readings are copied before the normalisation below. Both arrays are overwritten:
		// gyro ends as the half-step rotation, and acc as its unit vector when it is non-zero.
		double ax = acc[0], ay = acc[1], az = acc[2];
		// degrees to radians
		gyro[0] = gyro[0] * 0.01745299994945526;
		gyro[1] = gyro[1] * 0.01745299994945526;
		gyro[2] = gyro[2] * 0.01745299994945526;

		double norm = Math.sqrt(acc[0] * acc[0] + acc[1] * acc[1] + acc[2] * acc[2]);
		// An all-zero accelerometer sample skips the correction, leaving pure gyro integration for
		// this step.
		if (norm != 0) {
			acc[0] = acc[0] / norm;
			acc[1] = acc[1] / norm;
			acc[2] = acc[2] / norm;

			double errx = acc[1] * halfvz - acc[2] * halfvy;
			double erry = acc[2] * halfvx - acc[0] * halfvz;
			double errz = acc[0] * halfvy - acc[1] * halfvx;

			gyro[0] = gyro[0] + twoKpDef * errx;
			gyro[1] = gyro[1] + twoKpDef * erry;
			gyro[2] = gyro[2] + twoKpDef * errz;
		}

		// Scaling by dt/2 lets the next four lines apply q += 0.5 * q ⊗ ω * dt directly.
		gyro[0] *= SamplingCycle * 0.5f;
		gyro[1] *= SamplingCycle * 0.5f;
		gyro[2] *= SamplingCycle * 0.5f;

		// Each new component needs all four old values, so they are saved before any is
		// overwritten.
		double oldq0 = q0;
		double oldq1 = q1;
		double oldq2 = q2;
		double oldq3 = q3;

		q0 = -oldq1 * gyro[0] - oldq2 * gyro[1] - oldq3 * gyro[2] + oldq0;
		q1 = oldq0 * gyro[0] + oldq2 * gyro[2] - oldq3 * gyro[1] + oldq1;
		q2 = oldq0 * gyro[1] - oldq1 * gyro[2] + oldq3 * gyro[0] + oldq2;
		q3 = oldq0 * gyro[2] + oldq1 * gyro[1] - oldq2 * gyro[0] + oldq3;

		double norm2 = Math.sqrt(q0 * q0 + q1 * q1 + q2 * q2 + q3 * q3);
		q0 /= norm2;
		q1 /= norm2;
		q2 /= norm2;
		q3 /= norm2;

		halfvx = q1 * q3 - q0 * q2;
		halfvy = q0 * q1 + q2 * q3;
		halfvz = q0 * q0 - 0.5f + q3 * q3;
		
		// 19.6 * halfv equals 9.8 along the unit gravity direction, so LinAcc is the raw reading
		// minus gravity in m/s², while v* is ten times that vector. At rest and level, halfv
		// (0,0,0.5) gives vz = 98 and LinAcc_Z = az - 9.8.
		vx = halfvx * 196.0;
		vy = halfvy * 196.0;
		vz = 196.0 * halfvz;

		LinAcc_X = ax - halfvx * 19.6;
		LinAcc_Y = ay - halfvy * 19.6;
		LinAcc_Z = az - halfvz * 19.6;
	}

	/**
	 * Multiplies acc by the rotation matrix of q, expanded from the pairwise products above; the
	 * result is a rotation only when q has unit length.
	 */
	private double[] World_Acc(double[] acc, double[] q) {
		double[] resultAcc = new double[3];
		double q0q0 = q[0] * q[0];
		double q0q1 = q[0] * q[1];
		double q0q2 = q[0] * q[2];
		double q0q3 = q[0] * q[3];
		double q1q1 = q[1] * q[1];
		double q1q2 = q[1] * q[2];
		double q1q3 = q[1] * q[3];
		double q2q2 = q[2] * q[2];
		double q2q3 = q[2] * q[3];
		double q3q3 = q[3] * q[3];
		resultAcc[0] = (q0q0 + q1q1 - q2q2 - q3q3) * acc[0] + 2 * (q1q2 - q0q3) * acc[1] + 2 * (q1q3 + q0q2) * acc[2];
		resultAcc[1] = 2 * (q1q2 + q0q3) * acc[0] + (q0q0 - q1q1 + q2q2 - q3q3) * acc[1] + 2 * (q2q3 - q0q1) * acc[2];
		resultAcc[2] = 2 * (q1q3 - q0q2) * acc[0] + 2 * (q2q3 + q0q1) * acc[1] + (q0q0 - q1q1 - q2q2 + q3q3) * acc[2];
		return resultAcc;
	}

	public double[] GetDistance(double[] gyro, double[] LinAccY, double[] Oqn) {
		double[] a = new double[3];
		// Oqn holds the quaternion in hundredths, so 100,0,0,0 becomes the identity.
		double[] q = { Oqn[0] / 100f, Oqn[1] / 100f, Oqn[2] / 100f, Oqn[3] / 100f };

		// With gyro x = 2 and y = 1, step is (4+1) * 0.075 = 0.375, taken off the z component
		// before rotation.
		double step = (gyro[0] * gyro[0] + gyro[1] * gyro[1]) * 0.075f;

		double[] worldAcc = World_Acc(new double[] { LinAccY[0], LinAccY[1], LinAccY[2] - step }, q);
		double ax = worldAcc[0];
		double ay = worldAcc[1];
		double az = worldAcc[2];
		return a;
	}


}
